/*
 * Pairs an overall float score with a list of per-word results and makes the pair Parcelable, so
 * it can travel between Android components. writeToParcel and the Parcel constructor handle the
 * same two fields, and the CREATOR rebuilds an instance through that constructor.
 */
package com.dalvetro.jimmyenglish.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SrtAllScoreBean implements Parcelable {
    float TotalScore;
    /**
     * The setter keeps the caller's list itself, so later edits to that list show through the
     * getter.
     */
    ArrayList<ParseWordBean> WordScoreArray;

    public SrtAllScoreBean(float TotalScore, ArrayList<ParseWordBean> WordScoreArray) {
        this.TotalScore = TotalScore;
        this.WordScoreArray = WordScoreArray;
    }

    /**
     * Reads back TotalScore and WordScoreArray in the order writeToParcel wrote them.
     */
    protected SrtAllScoreBean(Parcel in) {
        TotalScore = in.readFloat();
        // ParseWordBean's class loader is passed so the generic list read can rebuild the elements
        // that writeList stored.
        WordScoreArray = in.readArrayList(ParseWordBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay public
     * static final.
     */
    public static final Creator<SrtAllScoreBean> CREATOR = new Creator<SrtAllScoreBean>() {
        @Override
        public SrtAllScoreBean createFromParcel(Parcel in) {
            return new SrtAllScoreBean(in);
        }

        @Override
        public SrtAllScoreBean[] newArray(int size) {
            return new SrtAllScoreBean[size];
        }
    };

    public float getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(float TotalScore) {
        this.TotalScore = TotalScore;
    }

    public ArrayList<ParseWordBean> getWordScoreArray() {
        return WordScoreArray;
    }

    public void setWordScoreArray(ArrayList<ParseWordBean> WordScoreArray) {
        this.WordScoreArray = WordScoreArray;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(TotalScore);
        // The list is written without its element type, which is why the reading side needs a
        // class loader.
        dest.writeList(WordScoreArray);
    }
}
