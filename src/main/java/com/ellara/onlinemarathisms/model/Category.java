package com.ellara.onlinemarathisms.model;

/**
 * One trending category: a search keyword, or a sub-category with its id. Until set, name is
 * null, search is false and id is 0.
 */
public class Category {
    private String name;
    private boolean search;
    private int id;

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public int getId() {
        return id;
    }

    public boolean isSearch() {
        return search;
    }
}
