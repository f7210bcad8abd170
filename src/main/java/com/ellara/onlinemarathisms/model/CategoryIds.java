/*
 * Names the numeric category ids, and each value matches a case in CategoryStrings.getTitleResId,
 * with jokes (1) falling to its default. The fields are public, static and not final, so any code
 * can reassign them.
 */
package com.ellara.onlinemarathisms.model;

public class CategoryIds {
    public static int love = 2;
    public static int jokes = 1;
    public static int friendship = 4;
    public static int shayari = 3;
    public static int inspire = 5;
    public static int goodwish = 7;
    public static int happyBirthday = 6;
    public static int poem = 8;
    public static int marathiToMane = 9;
    public static int festival = 13;
    public static int bollywood = 14;
    public static int quotes = 10;
    public static int gk = 12;
    public static int story = 11;
}
