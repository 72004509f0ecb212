/*
 * Response whose public data field wraps a TopicList holding the object_list of TopicObject
 * entries.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.TopicObject;

import java.util.List;

public class TopicListResponse extends BaseResponse {

	public class TopicList {
		public List<TopicObject> object_list;
	}

	public TopicList data;

}
