/*
 * Plain holder for one image row: its URL, which may be null, and the numeric id used as the
 * paging key.
 */
package com.ellara.onlinemarathisms.images;

public class ImageItem {

    private String url;
    private long id;

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }
}
