package com.ellara.onlinemarathisms.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One status entry with no validation. Every setter stores its argument as given, nulls included.
 */
public class StatusItem implements Serializable {
    String url;
    String title;
    String text;
    /**
     * category uses the numbers understood by CategoryStrings.getTitleResId.
     */
    int category;
    String imageUrl;
    int likes;
    /**
     * date is a raw long set by the caller; nothing here converts or checks it.
     */
    long date;
    Bitmap thumbnail;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikes() {
        return likes;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public long getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getCategory() {
        return category;
    }
}
