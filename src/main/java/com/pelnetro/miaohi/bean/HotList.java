/*
 * Holds one hot-list item: an id, an image address, a praise count, an integer object type and a
 * string-to-string sort map, all returned exactly as stored.
 */
package com.pelnetro.miaohi.bean;

import java.util.Map;

/**
 *  热门精选对象
 */
public class HotList {
    private String object_id;
    private String object_img_uri;
    /**
     * Kept as a raw int; no formatting is applied here.
     */
    private int    praiseCount;
    private int    object_type;
    /**
     * Nothing in this class reads the map's entries; getSort returns the same reference that was
     * set.
     */
    private Map<String,String> sort;

    public Map<String, String> getSort() {
        return sort;
    }

    public void setSort(Map<String, String> sort) {
        this.sort = sort;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_img_uri() {
        return object_img_uri;
    }

    public void setObject_img_uri(String object_img_uri) {
        this.object_img_uri = object_img_uri;
    }
}
