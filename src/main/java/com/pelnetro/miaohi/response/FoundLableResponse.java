/*
 * Response type that adds one FoundLableData payload, kept in data, to the BaseResponse fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.FoundLableData;

public class FoundLableResponse extends BaseResponse {

	private FoundLableData data;

	public FoundLableData getData() {
		return data;
	}

	public void setData(FoundLableData data) {
		this.data = data;
	}
}
