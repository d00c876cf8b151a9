/*
 * Holds one subtitle cue: a start and end time, the body text and two further text fields. It is a
 * Parcelable so Android Parcels can carry it. writeToParcel and the Parcel constructor must stay
 * in step, because CREATOR rebuilds each bean by reading the values back in exactly the order they
 * were written.
 */
package com.dalvetro.jimmyenglish.PlayerUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class SrtBean implements Parcelable {
    private int beginTime;
    private int endTime;
    private String srtBody;
    private String srtEn;
    private String srtCh;

    public SrtBean() {
    }

    public SrtBean(int beginTime, int endTime, String srtBody, String srtEn, String srtCh) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.srtBody = srtBody;
        this.srtEn = srtEn;
        this.srtCh = srtCh;
    }


    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSrtBody() {
        return srtBody;
    }

    public void setSrtBody(String srtBody) {
        this.srtBody = srtBody;
    }

    public String getSrtEn() {
        return srtEn;
    }

    public void setSrtEn(String srtEn) {
        this.srtEn = srtEn;
    }

    public String getSrtCh() {
        return srtCh;
    }

    public void setSrtCh(String srtCh) {
        this.srtCh = srtCh;
    }

    /**
     * Produces begin:end:body only and leaves out the two extra text fields, so two beans can
     * print alike yet differ.
     */
    @Override
    public String toString() {
        return beginTime + ":" + endTime + ":" + srtBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints first and then the three strings; any field added here must be read at
     * the same position in SrtBean(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(beginTime);
        dest.writeInt(endTime);
        dest.writeString(srtBody);
        dest.writeString(srtEn);
        dest.writeString(srtCh);
    }

    protected SrtBean(Parcel in) {
        beginTime = in.readInt();
        endTime = in.readInt();
        srtBody = in.readString();
        srtEn = in.readString();
        srtCh = in.readString();
    }

    /**
     * Parcelable needs this to unparcel the bean; newArray only allocates an array of nulls.
     */
    public static final Creator<SrtBean> CREATOR = new Creator<SrtBean>() {
        @Override
        public SrtBean createFromParcel(Parcel in) {
            return new SrtBean(in);
        }

        @Override
        public SrtBean[] newArray(int size) {
            return new SrtBean[size];
        }
    };
}
