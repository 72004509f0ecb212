/*
 * Response type that adds one PeopleShowData payload, kept in data, to the BaseResponse fields.
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.PeopleShowData;

public class PeopleShowResponse extends BaseResponse {
	private PeopleShowData data;

	public PeopleShowData getData() {
		return data;
	}

	public void setData(PeopleShowData data) {
		this.data = data;
	}
}
