/*
 * Holds one topic entry for display, with a flag recording whether it is selected. The topic
 * fields, including banner width, height and content count, are all Strings with getters only.
 * isSelected is the only field with a setter.
 */
package com.pelnetro.miaohi.bean;

public class TopicObject {
	/**
	 * 热门话题ID
	 */
	private String topic_id;
	/**
	 * 热门话题名称
	 */
	private String topic_name;
	/**
	 * 热门话题内容
	 */
	private String topic_note;
	/**
	 * 热门话题图片
	 */
	private String topic_banner;
	/**
	 * 宽
	 */
	private String topic_banner_width;
	/**
	 * 高
	 */
	private String topic_banner_height;
	/**
	 * 热门话题	分享标题
	 */
	private String topic_share_title;
	/**
	 * 热门话题 分享内容
	 */
	private String topic_share_note;
	/**
	 * 热门话题 内容数
	 */
	private String topic_content_count;

	public String getTopic_id() {
		return topic_id;
	}
	public String getTopic_name() {
		return topic_name;
	}
	public String getTopic_note() {
		return topic_note;
	}

	public String getTopic_banner() {
		return topic_banner;
	}

	/**
	 * Returns a String, not a number as in TopicMoreObject, so any size calculation needs parsing
	 * and a null check first.
	 */
	public String getTopic_banner_width() {
		return topic_banner_width;
	}

	public String getTopic_banner_height() {
		return topic_banner_height;
	}

	public String getTopic_share_title() {
		return topic_share_title;
	}

	public String getTopic_share_note() {
		return topic_share_note;
	}

	public String getTopic_content_count() {
		return topic_content_count;
	}

	/**
	 * False by default. Only setSelected changes it, so it holds state kept on the client side
	 * rather than anything read here.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	private boolean isSelected;  //是否选中
}
