/*
 * Keeps a texture index and an overlay index as one mutable value that can be copied, compared,
 * cleared back to 0 and passed through a Parcel, where both fields travel as two ints in a fixed
 * order.
 */
package com.fennolor.art.studio.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter screen's picks: the texture and the light overlay, index 0 meaning none.
 */
public class CropInfo implements Parcelable {
    public int textureIndex;
    public int overlayIndex;

    public CropInfo() {
    }

    /**
     * Reads the texture index and then the overlay index, the same order writeToParcel writes
     * them; swapping either side would exchange the two picks after a round trip.
     */
    private CropInfo(Parcel in) {
        textureIndex = in.readInt();
        overlayIndex = in.readInt();
    }

    public void copyFrom(CropInfo other) {
        textureIndex = other.textureIndex;
        overlayIndex = other.overlayIndex;
    }

    /**
     * True when either index differs, so a change to the overlay alone still counts as a change.
     */
    public boolean differsFrom(CropInfo other) {
        return textureIndex != other.textureIndex || overlayIndex != other.overlayIndex;
    }

    public void reset() {
        textureIndex = 0;
        overlayIndex = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textureIndex);
        dest.writeInt(overlayIndex);
    }

    public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
        @Override
        public CropInfo createFromParcel(Parcel in) {
            return new CropInfo(in);
        }

        @Override
        public CropInfo[] newArray(int size) {
            return new CropInfo[size];
        }
    };
}
