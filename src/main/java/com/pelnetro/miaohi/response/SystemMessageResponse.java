/*
 * Response type that adds one SystemMessageData payload, kept in the data field, to the
 * BaseResponse fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.SystemMessageData;

public class SystemMessageResponse extends BaseResponse {

	private SystemMessageData data;

	public SystemMessageData getData() {
		return data;
	}

	public void setData(SystemMessageData data) {
		this.data = data;
	}

}
