package com.ellara.onlinemarathisms.video;

/**
 * One video row: the video url, its thumbnail url, and the id sent back when asking for the next
 * page.
 */
public class VideoItem {

    public long id;
    public String url;
    public String imageUrl;

    public VideoItem(long id, String url, String imageUrl) {
        this.id = id;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }
}
