/*
 * Holds five string fields describing an activity. Each is read and written through plain getters
 * and setters with no checks or conversion, so any field not set reads as null.
 */
package com.pelnetro.miaohi.bean;

/**
 * 活动信息Bean.
 */
public class ActivityInfo {

  private String activity_name;//活动名称
  private String activity_share_icon;//活动分享图标
  /**
   * The share address is stored as given; unlike getBannerUrl in DiscoveryPeopleObj, no URL
   * completion is applied in its getter.
   */
  private String activity_share_uri;//活动分享地址
  private String activity_id;//活动ID
  private String activity_note;//活动描述

  public String getActivity_name() {
    return activity_name;
  }

  public void setActivity_name(String activity_name) {
    this.activity_name = activity_name;
  }

  public String getActivity_share_icon() {
    return activity_share_icon;
  }

  public void setActivity_share_icon(String activity_share_icon) {
    this.activity_share_icon = activity_share_icon;
  }

  public String getActivity_share_uri() {
    return activity_share_uri;
  }

  public void setActivity_share_uri(String activity_share_uri) {
    this.activity_share_uri = activity_share_uri;
  }

  public String getActivity_id() {
    return activity_id;
  }

  public void setActivity_id(String activity_id) {
    this.activity_id = activity_id;
  }

  public String getActivity_note() {
    return activity_note;
  }

  public void setActivity_note(String activity_note) {
    this.activity_note = activity_note;
  }
}
