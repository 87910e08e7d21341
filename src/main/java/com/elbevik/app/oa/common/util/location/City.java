/*
 * Holds one city name.
 */
package com.elbevik.app.oa.common.util.location;

/**
 * 城市（city.db中的一行）
 */
public class City {

    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
