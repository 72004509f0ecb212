/*
 * Parcelable hot comment holding an id, a user name and the content, so it can be passed in
 * Intents and Bundles.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热门评论
 */
public class Comment implements Parcelable {
    private String comment_id;
    private String user_name;
    private String content;

    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_id);
        dest.writeString(this.user_name);
        dest.writeString(this.content);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: comment_id, user_name, then
     * content. Changing one order without the other mixes up the fields.
     */
    protected Comment(Parcel in) {
        this.comment_id = in.readString();
        this.user_name = in.readString();
        this.content = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single comments and arrays of them from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
