/*
 * Gson fills data from the response's "data" object and its list from "object_list".
 */
package com.pelnetro.miaohi.response;

import com.pelnetro.miaohi.bean.UserObject;

import java.util.List;

/**
 * 用户列表（getfollowlist、searchuser）
 */
public class UserListResponse extends BaseResponse {

    public class UserList {
        public List<UserObject> object_list;
    }

    public UserList data;

}
