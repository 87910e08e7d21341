/*
 * Describes a selectable tip with a type, a name and a checked flag. It can be passed between
 * components either as a Parcelable, using the hand-written parcel methods below, or through Java
 * serialization.
 */
package com.elbevik.app.oa.module.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Tip implements Parcelable, Serializable {
    //类型
    private String tipType;

    private String tipName;

    private boolean isSelected;

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getTipName() {
        return tipName;
    }

    public void setTipName(String tipName) {
        this.tipName = tipName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (type, name, selection byte) is the exact order createFromParcel reads back.
     * Reordering either side would mix up the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipType);
        dest.writeString(this.tipName);
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel source) {
            Tip tip = new Tip();
            tip.setTipType(source.readString());
            tip.setTipName(source.readString());
            // Any non-zero byte is read back as selected.
            tip.setSelected(source.readByte() != 0);
            return tip;
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
