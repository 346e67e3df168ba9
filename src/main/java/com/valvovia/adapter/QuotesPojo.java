/*
 * Holds one quote record: its ids, text, image name, date, and like and download counts, all
 * stored as strings. Gson fills the fields using the JSON keys in the SerializedName annotations.
 * Parcelable lets a record be passed in a Bundle or Intent.
 */
package com.valvovia.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuotesPojo implements Parcelable {

    @SerializedName("q_id")
    private String q_id;
    @SerializedName("cat_id")
    private String cat_id;
    @SerializedName("q_data")
    private String q_data;
    @SerializedName("q_img")
    private String q_img;
    @SerializedName("date")
    private String date;
    /**
     * Counts are kept as strings, so callers must parse them before doing any arithmetic.
     */
    @SerializedName("q_likes")
    private String q_likes;
    @SerializedName("q_downloads")
    private String q_downloads;


    public QuotesPojo(String q_id, String cat_id, String q_data, String q_img, String date, String q_likes, String q_downloads) {
        this.q_id = q_id;
        this.cat_id = cat_id;
        this.q_data = q_data;
        this.q_img = q_img;
        this.date = date;
        this.q_likes = q_likes;
        this.q_downloads = q_downloads;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getQ_data() {
        return q_data;
    }

    public void setQ_data(String q_data) {
        this.q_data = q_data;
    }

    public String getQ_img() {
        return q_img;
    }

    public void setQ_img(String q_img) {
        this.q_img = q_img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQ_likes() {
        return q_likes;
    }

    public void setQ_likes(String q_likes) {
        this.q_likes = q_likes;
    }

    public String getQ_downloads() {
        return q_downloads;
    }

    public void setQ_downloads(String q_downloads) {
        this.q_downloads = q_downloads;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field must be added at
     * the same place in both methods, or every later field would be read into the wrong slot.
     */
    protected QuotesPojo(Parcel in) {
        q_id = in.readString();
        cat_id = in.readString();
        q_data = in.readString();
        q_img = in.readString();
        date = in.readString();
        q_likes = in.readString();
        q_downloads = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(q_id);
        dest.writeString(cat_id);
        dest.writeString(q_data);
        dest.writeString(q_img);
        dest.writeString(date);
        dest.writeString(q_likes);
        dest.writeString(q_downloads);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild QuotesPojo values from a Parcel;
     * newArray backs typed array reads.
     */
    public static final Creator<QuotesPojo> CREATOR = new Creator<QuotesPojo>() {
        @Override
        public QuotesPojo createFromParcel(Parcel in) {
            return new QuotesPojo(in);
        }

        @Override
        public QuotesPojo[] newArray(int size) {
            return new QuotesPojo[size];
        }
    };
}
