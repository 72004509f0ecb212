/*
 * Holds the details of one topic: banner size and image, name, notes, share texts, join
 * permission, a list of items, and periodical data with an is-periodical flag, a list of issues
 * and three title-and-text pairs. The fields are declared in two blocks around the methods. Every
 * getter returns its field as stored, except getPeriodical_list, which replaces null with an empty
 * list.
 */
package com.pelnetro.miaohi.bean;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailData {

  /**
   * Banner height and width come as doubles and are returned unchanged; nothing here scales or
   * rounds them.
   */
  private double topic_banner_height;   //指定banner高
  private double topic_banner_width;    //指定banner宽
  private String topic_id;              //主题id
  private String topic_name;            //主题名称
  private String topic_note;            //主题描述
  private String topic_banner;          //主题顶部banner图片
  private String topic_share_title;            //主题分享title
  private String topic_share_note;     //主题分享描述

  public List<Periodical> getPeriodical_list() {
    // Returns a new empty ArrayList on each call while the field is null, so callers can iterate
    // without a null check; items added to that fresh list are not stored, since the field stays
    // null.
    return periodical_list != null ? periodical_list : new ArrayList<Periodical>();
  }

  /**
   * Stores the list reference as given, including null.
   */
  public void setPeriodical_list(List<Periodical> periodical_list) {
    this.periodical_list = periodical_list;
  }

  /**
   * Named is_periodical() after the field, without the isIs_ prefix that isAllow_join's style
   * would give.
   */
  public boolean is_periodical() {
    return is_periodical;
  }

  public void setIs_periodical(boolean is_periodical) {
    this.is_periodical = is_periodical;
  }

  public String getPeriodical_production_title() {
    return periodical_production_title;
  }

  public void setPeriodical_production_title(String periodical_production_title) {
    this.periodical_production_title = periodical_production_title;
  }

  public String getPeriodical_production() {
    return periodical_production;
  }

  public void setPeriodical_production(String periodical_production) {
    this.periodical_production = periodical_production;
  }

  public String getPeriodical_description_title() {
    return periodical_description_title;
  }

  public void setPeriodical_description_title(String periodical_description_title) {
    this.periodical_description_title = periodical_description_title;
  }

  public String getPeriodical_rule_title() {
    return periodical_rule_title;
  }

  public void setPeriodical_rule_title(String periodical_rule_title) {
    this.periodical_rule_title = periodical_rule_title;
  }

  public String getPeriodical_description() {
    return periodical_description;
  }

  public void setPeriodical_description(String periodical_description) {
    this.periodical_description = periodical_description;
  }

  public String getPeriodical_rule() {
    return periodical_rule;
  }

  public void setPeriodical_rule(String periodical_rule) {
    this.periodical_rule = periodical_rule;
  }

  /**
   * Share image and link are stored as plain strings; no URL completion is applied here, unlike
   * getBannerUrl in DiscoveryPeopleObj.
   */
  public String getTopic_share_image() {
    return topic_share_image;
  }

  public void setTopic_share_image(String topic_share_image) {
    this.topic_share_image = topic_share_image;
  }

  public String getTopic_share_link() {
    return topic_share_link;
  }

  public void setTopic_share_link(String topic_share_link) {
    this.topic_share_link = topic_share_link;
  }

  public boolean isAllow_join() {
    return allow_join;
  }

  public void setAllow_join(boolean allow_join) {
    this.allow_join = allow_join;
  }

  /**
   * Unlike getPeriodical_list, returns null when the list was never set, so callers must check
   * before use.
   */
  public List<TopicDetailObject> getObject_list() {
    return object_list;
  }

  public void setObject_list(List<TopicDetailObject> object_list) {
    this.object_list = object_list;
  }

  /**
   * Defaults to false, so joining reads as not allowed until set.
   */
  private boolean allow_join;   //是否允许参加
  private String topic_share_image;    //主题分享图片
  private String topic_share_link;     //主题分享链接
  /**
   * Each of the three periodical texts pairs with a title field below: description with
   * periodical_description_title, production with periodical_production_title, and rule with
   * periodical_rule_title.
   */
  private String periodical_description;  //期刊描述信息
  private String periodical_production;//期刊期刊介绍
  private String periodical_rule;      //期刊规则
  private String periodical_description_title;   //期刊描述标题
  private String periodical_production_title;//期刊介绍标题
  private String periodical_rule_title;    //期刊规则标题


  /**
   * The topic's items, as TopicDetailObject entries.
   */
  private List<TopicDetailObject>  object_list;

  private boolean is_periodical;  // 是否为期刊
  /**
   * May stay null; read it through getPeriodical_list to get an empty list instead.
   */
  private List<Periodical> periodical_list; // 期刊集合

  public double getTopic_banner_height() {
    return topic_banner_height;
  }

  public void setTopic_banner_height(double topic_banner_height) {
    this.topic_banner_height = topic_banner_height;
  }

  public double getTopic_banner_width() {
    return topic_banner_width;
  }

  public void setTopic_banner_width(double topic_banner_width) {
    this.topic_banner_width = topic_banner_width;
  }

  public String getTopic_id() {
    return topic_id;
  }

  public void setTopic_id(String topic_id) {
    this.topic_id = topic_id;
  }

  public String getTopic_name() {
    return topic_name;
  }

  public void setTopic_name(String topic_name) {
    this.topic_name = topic_name;
  }

  public String getTopic_note() {
    return topic_note;
  }

  public void setTopic_note(String topic_note) {
    this.topic_note = topic_note;
  }

  public String getTopic_banner() {
    return topic_banner;
  }

  public void setTopic_banner(String topic_banner) {
    this.topic_banner = topic_banner;
  }

  public String getTopic_share_title() {
    return topic_share_title;
  }

  public void setTopic_share_title(String topic_share_title) {
    this.topic_share_title = topic_share_title;
  }

  public String getTopic_share_note() {
    return topic_share_note;
  }

  public void setTopic_share_note(String topic_share_note) {
    this.topic_share_note = topic_share_note;
  }
}
