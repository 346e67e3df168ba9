package com.valvovia.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Category record mapped from the backend's JSON by Gson; Serializable so that lists of it can be
 * passed in intent extras.
 */
public class CategoryPojo implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("cat_id")
    private String cat_id;
    @SerializedName("cat_name")
    private String cat_name;
    @SerializedName("cat_img")
    private String cat_img;
    @SerializedName("date")
    private String date;

    public CategoryPojo(String id, String cat_id, String cat_name, String cat_img, String date) {
        this.id = id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.cat_img = cat_img;
        this.date = date;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_img() {
        return cat_img;
    }
}
