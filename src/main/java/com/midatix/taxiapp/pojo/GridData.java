package com.midatix.taxiapp.pojo;

/**
 * An item of the refer-and-earn grid.
 */
public class GridData {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
