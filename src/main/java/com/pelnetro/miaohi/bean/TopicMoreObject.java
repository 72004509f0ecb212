/*
 * A plain holder for one topic entry: content count, id, name, note, banner image with its size,
 * and share title and text, each with a getter and setter. Unlike TopicObject, it stores the
 * banner size as double values, it has setters for every field, and it has no selection flag.
 */
package com.pelnetro.miaohi.bean;

public class TopicMoreObject {
	/**
	 * Stored as a String rather than a number, so callers must parse it before doing any
	 * arithmetic and must deal with null.
	 */
	private String topic_content_count;
	/**
	 * 热门话题	id
	 */
	private String topic_id;
	/**
	 * 热门话题	名称
	 */
	private String topic_name;
	/**
	 * 热门话题 内容
	 */
	private String topic_note;
	/**
	 * 热门话题 图片
	 */
	private String topic_banner;
	/**
	 * 宽
	 */
	private double topic_banner_width;
	/**
	 * 高
	 */
	private double topic_banner_height;
	/**
	 * 热门话题 分享标题
	 */
	private String topic_share_title;
	/**
	 * 热门话题 分享内容
	 */
	private String topic_share_note;

	/**
	 * Returns the text exactly as stored; this class does no parsing or checking of the count.
	 */
	public String getTopic_content_count() {
		return topic_content_count;
	}
	public void setTopic_content_count(String topic_content_count) {
		this.topic_content_count = topic_content_count;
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
	/**
	 * A double that defaults to 0.0 when unset, so a caller working out an aspect ratio from width
	 * and height must guard against dividing by zero.
	 */
	public double getTopic_banner_width() {
		return topic_banner_width;
	}

	public void setTopic_banner_width(double topic_banner_width) {
		this.topic_banner_width = topic_banner_width;
	}

	public double getTopic_banner_height() {
		return topic_banner_height;
	}

	public void setTopic_banner_height(double topic_banner_height) {
		this.topic_banner_height = topic_banner_height;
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
