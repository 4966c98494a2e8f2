// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a location fix), written from
// this app's callers: the latitude, longitude and city that pubblico.common.LocationManager hands
// out (getMyLocation()) and passes to YaodianLocationListener.onGetLocationSuccess.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
