// Stand-in for the smart-home cloud SDK (not served here): the place a weather condition is watched at.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class PlaceFacadeBean implements Serializable {
    private long cityId;
    private String city;
    private double lat;
    private double lon;

    public PlaceFacadeBean(long cityId, String city, double lat, double lon) {
        this.cityId = cityId;
        this.city = city;
        this.lat = lat;
        this.lon = lon;
    }

    public long getCityId() { return cityId; }
    public String getCity() { return city; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
}
