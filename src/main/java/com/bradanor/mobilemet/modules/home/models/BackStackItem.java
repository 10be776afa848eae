/*
 * One entry of the router's back stack: the fragment class name, its fragment tag, the action-bar
 * title and the page arguments. It is parcelled into the activity's saved state. Two items are
 * equal when class name, tag and title match; the arguments are not compared, so opening the same
 * page again with other arguments counts as the same entry.
 */
package com.bradanor.mobilemet.modules.home.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BackStackItem implements Parcelable {

    public final String className;
    public final String tag;
    public final String title;
    public final Bundle args;

    public BackStackItem(String className, String tag, String title, Bundle args) {
        this.className = className;
        this.tag = tag;
        this.title = title;
        this.args = args;
    }

    protected BackStackItem(Parcel in) {
        className = in.readString();
        tag = in.readString();
        title = in.readString();
        args = in.readBundle(BackStackItem.class.getClassLoader());
    }

    public static final Creator<BackStackItem> CREATOR = new Creator<BackStackItem>() {
        @Override
        public BackStackItem createFromParcel(Parcel in) {
            return new BackStackItem(in);
        }

        @Override
        public BackStackItem[] newArray(int size) {
            return new BackStackItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeBundle(args);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BackStackItem)) return false;
        BackStackItem other = (BackStackItem) o;
        // Deep-link pages may have a null title, so the comparison is null-safe.
        return Objects.equals(className, other.className)
                && Objects.equals(tag, other.tag)
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(className, tag, title);
    }
}
