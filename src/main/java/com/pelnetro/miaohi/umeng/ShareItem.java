/*
 * Holds the activity and the image, description, title and link of one share, set once in the
 * constructor with no setters. The id given to the constructor is stored alongside them.
 */
package com.pelnetro.miaohi.umeng;

import android.app.Activity;

/**
 * 一次分享的内容：分享图、描述、标题、链接
 */
public class ShareItem {
    private Activity activity;
    private String id;
    private String image;
    private String note;
    private String title;
    private String link;

    /**
     * @param id 分享对象的id（如话题id）
     */
    public ShareItem(Activity activity, String id, String image, String note, String title, String link) {
        // Each argument is stored as given; nulls are accepted.
        this.activity = activity;
        this.id = id;
        this.image = image;
        this.note = note;
        this.title = title;
        this.link = link;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getImage() {
        return image;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
