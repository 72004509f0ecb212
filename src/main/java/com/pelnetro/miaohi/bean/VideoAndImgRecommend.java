/*
 * Carries one recommended video or image: item id, cover URL and the uploader's id, name and
 * portrait, all as Strings. It implements Parcelable: writeToParcel writes the five strings in
 * order, the protected constructor reads them back in that same order, and CREATOR builds
 * instances from a Parcel through that constructor.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频或者图的推荐类
 */
public class VideoAndImgRecommend implements Parcelable{

    /**
     * All five fields are nullable Strings. A Parcel string write and read return null unchanged.
     */
    private String video_id;
    private String cover_url;
    private String upload_user_id;
    private String upload_user_name;
    private String upload_user_portrait;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getUpload_user_id() {
        return upload_user_id;
    }

    public void setUpload_user_id(String upload_user_id) {
        this.upload_user_id = upload_user_id;
    }

    public String getUpload_user_name() {
        return upload_user_name;
    }

    public void setUpload_user_name(String upload_user_name) {
        this.upload_user_name = upload_user_name;
    }

    public String getUpload_user_portrait() {
        return upload_user_portrait;
    }

    public void setUpload_user_portrait(String upload_user_portrait) {
        this.upload_user_portrait = upload_user_portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, video_id then cover_url then the three uploader fields, must match the reads
        // in the Parcel constructor one for one. Reordering only one side would swap values
        // between fields.
        dest.writeString(this.video_id);
        dest.writeString(this.cover_url);
        dest.writeString(this.upload_user_id);
        dest.writeString(this.upload_user_name);
        dest.writeString(this.upload_user_portrait);
    }

    /**
     * Leaves all five fields null until the setters are called.
     */
    public VideoAndImgRecommend() {
    }

    /**
     * Mirrors writeToParcel field for field; since every field is a String, an order mismatch
     * would fail silently rather than throw.
     */
    protected VideoAndImgRecommend(Parcel in) {
        this.video_id = in.readString();
        this.cover_url = in.readString();
        this.upload_user_id = in.readString();
        this.upload_user_name = in.readString();
        this.upload_user_portrait = in.readString();
    }

    /**
     * Android finds this field by its name when it unparcels the class, so the name and the public
     * static modifiers must stay.
     */
    public static final Parcelable.Creator<VideoAndImgRecommend> CREATOR = new Parcelable.Creator<VideoAndImgRecommend>() {
        @Override
        public VideoAndImgRecommend createFromParcel(Parcel source) {
            return new VideoAndImgRecommend(source);
        }

        @Override
        public VideoAndImgRecommend[] newArray(int size) {
            return new VideoAndImgRecommend[size];
        }
    };
}
