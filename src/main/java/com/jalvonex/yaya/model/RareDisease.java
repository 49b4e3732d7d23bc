/*
 * Holds one rare disease with its name and page URL, and makes it Parcelable so that a list of
 * them can be put in an Intent. writeToParcel and CREATOR write and read the two strings by
 * position, so they must keep the same order.
 */
package com.jalvonex.yaya.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rare disease of the rare-disease list; handed to the search screen in a Parcelable list.
 */
public class RareDisease implements Parcelable {
    private String name;
    private String pageUrl;

    public String getName() {
        return name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in this exact order, name then pageUrl; a field added to one side
        // must be added at the same place on the other side, or the values will be read into the
        // wrong fields.
        dest.writeString(name);
        dest.writeString(pageUrl);
    }

    public static final Creator<RareDisease> CREATOR = new Creator<RareDisease>() {
        @Override
        public RareDisease createFromParcel(Parcel in) {
            // Fields are assigned directly because the class has no setters.
            RareDisease disease = new RareDisease();
            disease.name = in.readString();
            disease.pageUrl = in.readString();
            return disease;
        }

        @Override
        public RareDisease[] newArray(int size) {
            return new RareDisease[size];
        }
    };
}
