/*
 * Parcelable item for the detail page, so a list of these can be passed in an Intent under "data",
 * as VideoAndImgActivity expects.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情页的一项：type 1 视频（video_id），2 图片（photo_id）
 */
public class VideoAndImg implements Parcelable {
    private int type;
    private String video_id;
    private String photo_id;

    public VideoAndImg() {
    }

    /**
     * The field order must match writeToParcel: the int type first, then video_id, then photo_id.
     */
    protected VideoAndImg(Parcel in) {
        type = in.readInt();
        video_id = in.readString();
        photo_id = in.readString();
    }

    /**
     * Needed to rebuild single items and the ArrayList that getParcelableArrayListExtra returns.
     */
    public static final Creator<VideoAndImg> CREATOR = new Creator<VideoAndImg>() {
        @Override
        public VideoAndImg createFromParcel(Parcel in) {
            return new VideoAndImg(in);
        }

        @Override
        public VideoAndImg[] newArray(int size) {
            return new VideoAndImg[size];
        }
    };

    /**
     * VideoAndImgActivity treats 1 as video and any other value as image.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(video_id);
        dest.writeString(photo_id);
    }
}
