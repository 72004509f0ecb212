/*
 * Holds one issue of a periodical with its id, name, date, whether the current user joined, and a
 * local selected flag, and is Parcelable. The two booleans travel as single bytes after the three
 * strings, and the Parcel constructor reads them back in that same order.
 */
package com.pelnetro.miaohi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Periodical implements Parcelable {
	private String periodical_id; // 期刊ID
	private String periodical_name; // 期刊名
	private String periodical_date; // 期刊时间
	private boolean periodical_is_join; // 当前用户是否已经参与
	/**
	 * Starts false for every new object and is carried through the parcel along with the other
	 * fields.
	 */
	private boolean isSelected = false; // 选中状态

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	

	public boolean isPeriodical_is_join() {
		return periodical_is_join;
	}

	public void setPeriodical_is_join(boolean periodical_is_join) {
		this.periodical_is_join = periodical_is_join;
	}

	public String getPeriodical_id() {
		return periodical_id;
	}

	public void setPeriodical_id(String periodical_id) {
		this.periodical_id = periodical_id;
	}

	public String getPeriodical_name() {
		return periodical_name;
	}

	public void setPeriodical_name(String periodical_name) {
		this.periodical_name = periodical_name;
	}

	public String getPeriodical_date() {
		return periodical_date;
	}

	public void setPeriodical_date(String periodical_date) {
		this.periodical_date = periodical_date;
	}

    /**
     * Public empty constructor; the strings start null and both flags false.
     */
    public Periodical(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.periodical_id);
        dest.writeString(this.periodical_name);
        dest.writeString(this.periodical_date);
        // Booleans are written as byte 1 or 0; for example, a joined issue writes 1 and reads back
        // as true because 1 != 0.
        dest.writeByte(periodical_is_join ? (byte) 1 : (byte) 0);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    protected Periodical(Parcel in) {
        this.periodical_id = in.readString();
        this.periodical_name = in.readString();
        this.periodical_date = in.readString();
        // Any non-zero byte reads as true, not only 1.
        this.periodical_is_join = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Periodical> CREATOR = new Parcelable.Creator<Periodical>() {
        @Override
        public Periodical createFromParcel(Parcel source) {
            return new Periodical(source);
        }

        @Override
        public Periodical[] newArray(int size) {
            return new Periodical[size];
        }
    };
}
