/*
 * Carries one entry of a people list with its banner, link and share texts, and can be passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the same ten
 * fields in the same order, and CREATOR rebuilds objects from that stream. getBannerUrl returns a
 * completed URL, while getSrcBannerUrl and the parcel use the raw value.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.miaohi.utils.UrlUtils;

/**
 *  发现页 达人秀对象
 */
public class DiscoveryPeopleObj implements Parcelable {
    /**
     * Declared first but written sixth in the parcel, after linkContent.
     */
    private String people_id;
    private String note;   //描述
    private String bannerUrl;  //达人的个人图片
    private int    linkType;  // 链接类型
    private String title; // 标题
    private String linkContent; //链接内容
    private String shareTitle;//达人列表分享标题
    private String shareNote;//达人列表分享描述
    private String shareImg;//达人列表分享图标
    private String people_module_name;

    public String getPeople_module_name() {
        return people_module_name;
    }

    public void setPeople_module_name(String people_module_name) {
        this.people_module_name = people_module_name;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareNote() {
        return shareNote;
    }

    public void setShareNote(String shareNote) {
        this.shareNote = shareNote;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getPeople_id() {
        return people_id;
    }

    public void setPeople_id(String people_id) {
        this.people_id = people_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBannerUrl() {
        // Passes the stored value through UrlUtils.completeUrl on every call without changing the
        // field, so writeToParcel keeps the raw value and a round trip doesn't complete it twice.
        return UrlUtils.completeUrl(bannerUrl);
    }

    /**
     * Returns the raw value exactly as it was set.
     */
    public String getSrcBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    /**
     * Public no-argument constructor, leaving every field null or 0 until set.
     */
    public DiscoveryPeopleObj(){}

    @Override
    public int describeContents() {
        // Returns 0 since every field is a String or an int, with no file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; for
        // example, swapping title and linkContent here would put each value in the other's field.
        dest.writeString(this.note);
        dest.writeString(this.bannerUrl);
        dest.writeInt(this.linkType);
        dest.writeString(this.title);
        dest.writeString(this.linkContent);
        dest.writeString(this.people_id);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareNote);
        dest.writeString(this.shareImg);
        dest.writeString(this.people_module_name);
    }

    protected DiscoveryPeopleObj(Parcel in) {
        this.note = in.readString();
        this.bannerUrl = in.readString();
        // linkType is the only int and is read with readInt at the third slot.
        this.linkType = in.readInt();
        this.title = in.readString();
        this.linkContent = in.readString();
        this.people_id = in.readString();
        this.shareTitle = in.readString();
        this.shareNote = in.readString();
        this.shareImg = in.readString();
        this.people_module_name = in.readString();
    }

    /**
     * Parcelable lookup object; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<DiscoveryPeopleObj> CREATOR = new Creator<DiscoveryPeopleObj>() {
        @Override
        public DiscoveryPeopleObj createFromParcel(Parcel source) {
            return new DiscoveryPeopleObj(source);
        }

        @Override
        public DiscoveryPeopleObj[] newArray(int size) {
            return new DiscoveryPeopleObj[size];
        }
    };
}
