/*
 * Holds one recommended topic with its image, name, id and join count, and is Parcelable so it can
 * be passed between components. The count is stored as an int but read back as formatted text. The
 * parcel keeps the raw int, so the format is applied only on read.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.miaohi.utils.NumberFormatUtils;

/**
 *  发现页 推荐话题对象
 */
public class DiscoveryTopicObj implements Parcelable {
    private String topic_small_img;
    private String topic_name;
    private String topic_id;
    private int    joinUserCount;

    public String getTopic_small_img() {
        return topic_small_img;
    }

    public void setTopic_small_img(String topic_small_img) {
        this.topic_small_img = topic_small_img;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Returns a String from NumberFormatUtils.format, not the int given to the setter, and this
     * class has no getter for the raw count.
     */
    public String getJoinUserCount() {
        return NumberFormatUtils.format(joinUserCount);
    }

    public void setJoinUserCount(int joinUserCount) {
        this.joinUserCount = joinUserCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is image, name, id, count; the Parcel constructor must read in the same order.
        dest.writeString(this.topic_small_img);
        dest.writeString(this.topic_name);
        dest.writeString(this.topic_id);
        dest.writeInt(this.joinUserCount);
    }

    /**
     * Public empty constructor; the count starts at 0.
     */
    public DiscoveryTopicObj() {
    }

    protected DiscoveryTopicObj(Parcel in) {
        this.topic_small_img = in.readString();
        this.topic_name = in.readString();
        this.topic_id = in.readString();
        this.joinUserCount = in.readInt();
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DiscoveryTopicObj> CREATOR = new Parcelable.Creator<DiscoveryTopicObj>() {
        @Override
        public DiscoveryTopicObj createFromParcel(Parcel source) {
            return new DiscoveryTopicObj(source);
        }

        @Override
        public DiscoveryTopicObj[] newArray(int size) {
            return new DiscoveryTopicObj[size];
        }
    };
}
