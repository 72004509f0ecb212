/*
 * Response type that adds one TopicMoreData payload, kept in data, to the BaseResponse fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.TopicMoreData;

public class TopicMoreResponse extends BaseResponse {

	private TopicMoreData data;

	public TopicMoreData getData() {
		return data;
	}

	public void setData(TopicMoreData data) {
		this.data = data;
	}

}
