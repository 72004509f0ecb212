/*
 * Response type that adds one HotListData payload, kept in data, to the BaseResponse fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.HotListData;

public class HotListResponse extends BaseResponse {

	private HotListData data;

	public HotListData getData() {
		return data;
	}

	public void setData(HotListData data) {
		this.data = data;
	}

}
