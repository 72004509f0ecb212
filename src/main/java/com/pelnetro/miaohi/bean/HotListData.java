/*
 * Wraps an object_list of HotList items; the getter returns null if it was never set.
 */
package com.pelnetro.miaohi.bean;

import java.util.List;

public class HotListData {
    private List<HotList> object_list;

    public List<HotList> getObject_list() {
        return object_list;
    }

    public void setObject_list(List<HotList> object_list) {
        this.object_list = object_list;
    }
}
