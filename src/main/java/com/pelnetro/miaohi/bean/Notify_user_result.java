/*
 * Parcelable @-mentioned user holding an id and a name, so it can travel in Intents and Bundles.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品中@的用户
 */
public class Notify_user_result implements Parcelable {
    private String user_id;
    private String user_name;

    public Notify_user_result() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
    }

    /**
     * Reads user_id and then user_name, the order in which writeToParcel writes them; the two
     * methods must stay in step.
     */
    protected Notify_user_result(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
    }

    /**
     * Parcelable requires this to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<Notify_user_result> CREATOR = new Creator<Notify_user_result>() {
        @Override
        public Notify_user_result createFromParcel(Parcel source) {
            return new Notify_user_result(source);
        }

        @Override
        public Notify_user_result[] newArray(int size) {
            return new Notify_user_result[size];
        }
    };
}
