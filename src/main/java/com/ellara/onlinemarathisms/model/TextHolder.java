/*
 * Holds one mutable string, which is null until setText is called.
 */
package com.ellara.onlinemarathisms.model;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
