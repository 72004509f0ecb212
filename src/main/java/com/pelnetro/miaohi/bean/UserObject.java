/*
 * Read-only user row holding an id, a name and a portrait path, with getters only.
 */
package com.pelnetro.miaohi.bean;

/**
 * 用户列表中的一个用户（关注的人、搜索结果）
 */
public class UserObject {
    /**
     * 用户ID
     */
    private String user_id;
    /**
     * 用户名
     */
    private String user_name;
    /**
     * 头像地址，可能是相对路径
     */
    private String portrait_uri;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * CommonUserFragment passes this through UrlUtils.completeUrl before loading it.
     */
    public String getPortrait_uri() {
        return portrait_uri;
    }
}
