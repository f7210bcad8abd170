package com.ellara.onlinemarathisms.model;

/**
 * Mutable settings record. Until set, name is null, enabled is false and count is 0.
 */
public class Settings2 {
    private String name;
    private boolean enabled;
    private int count;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
