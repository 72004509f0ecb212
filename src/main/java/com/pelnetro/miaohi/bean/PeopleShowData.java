/*
 * Holds a list of DiscoveryPeopleObj items plus a module name.
 */
package com.pelnetro.miaohi.bean;

import java.util.List;

/**
 * 达人秀列表数据
 */
public class PeopleShowData {
    private List<DiscoveryPeopleObj> object_list;
    /**
     * Only a getter exists for this field, so nothing in this class assigns it.
     */
    private String people_module_name;//达人秀列表

    public List<DiscoveryPeopleObj> getObject_list() {
        return object_list;
    }

    public void setObject_list(List<DiscoveryPeopleObj> object_list) {
        this.object_list = object_list;
    }

    public String getPeople_module_name() {
        return people_module_name;
    }
}
