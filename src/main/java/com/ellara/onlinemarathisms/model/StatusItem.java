/*
 * Holds one status post: who posted it, the text or image URL, the category, an id and an optional
 * decoded thumbnail. It is a plain bean with getters and setters and no checks on any value. The
 * fields have package access, so other classes in this package can read and write them without the
 * accessors.
 */
package com.ellara.onlinemarathisms.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StatusItem implements Serializable {
    String postedBy;
    String message;
    String userId;
    /**
     * 1 for a text message; any other type is an image message.
     */
    int type;
    String imageUrl;
    /**
     * categoryId uses the numbers understood by CategoryStrings.getTitleResId.
     */
    int categoryId;
    /**
     * The id starts at 0 until setId is called. type and categoryId also start at 0, and since 0
     * is not 1, a fresh item counts as an image message.
     */
    long id;
    Bitmap thumbnail;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCategoryId() {
        return categoryId;
    }


    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }


    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public int getType() {
        return type;
    }
}
