/*
 * Carries a level and a group key as strings and moves them between Android components by
 * parceling. writeToParcel and the protected Parcel constructor must handle the two fields in the
 * same order.
 */
package com.talrodex.litmus.core.businessobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class GetChildSummary implements Parcelable {
    String level;
    String group_key;


    public GetChildSummary(String level, String group_key) {
        this.level = level;
        this.group_key = group_key;
    }

    @Override
    public String toString() {
        return "GetChildSummary{" +
                "level='" + level + '\'' +
                ", group_key='" + group_key + '\'' +
                '}';
    }


    /**
     * Android uses CREATOR to rebuild instances from a Parcel, so it must stay public, static and
     * final under this name.
     */
    public static final Creator<GetChildSummary> CREATOR = new Creator<GetChildSummary>() {
        @Override
        public GetChildSummary createFromParcel(Parcel in) {
            return new GetChildSummary(in);
        }

        @Override
        public GetChildSummary[] newArray(int size) {
            return new GetChildSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(group_key);
    }

    /**
     * Reads in the order writeToParcel wrote, level then group_key; swapping either side would
     * exchange the two values.
     */
    protected GetChildSummary(Parcel in) {
        level = in.readString();
        group_key = in.readString();
    }
}
