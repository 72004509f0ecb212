/*
 * Response type that adds one TopicDetailData payload, kept in the data field, to the BaseResponse
 * fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.TopicDetailData;

public class TopicDetailResponse extends BaseResponse {

	private TopicDetailData data;

	public TopicDetailData getData() {
		return data;
	}

	public void setData(TopicDetailData data) {
		this.data = data;
	}

}
