/*
 * Wraps the list of TopicMoreObject entries kept in object_list, which is null until it is set.
 */
package com.pelnetro.miaohi.bean;

import java.util.List;

public class TopicMoreData {
	private List<TopicMoreObject> object_list;

	public List<TopicMoreObject> getObject_list() {
		return object_list;
	}

	public void setObject_list(List<TopicMoreObject> object_list) {
		this.object_list = object_list;
	}
	
}
