/*
 * The phone's geocoder service (android.location.Geocoder), which Robolectric leaves empty: it names a point after
 * the nearest place of the weather API stand-in's gazetteer within 50 km, and finds the places whose name a text
 * begins, as a phone's geocoder would from its own data. A shadow, registered in robolectric.properties; the host's
 * part only.
 */
package com.bradanor.mobilemet.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import weatherapi.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlatformGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Places.City city = Places.nearest(latitude, longitude);
        float[] km = new float[1];
        Location.distanceBetween(latitude, longitude, city.lat(), city.lon(), km);
        List<Address> found = new ArrayList<>();
        if (km[0] <= 50_000 && maxResults > 0) found.add(address(city));
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Places.City city : Places.named(name)) {
            if (found.size() < maxResults) found.add(address(city));
        }
        return found;
    }

    private static Address address(Places.City city) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, city.name() + ", " + city.state() + " " + city.postal());
        address.setLocality(city.name());
        address.setSubAdminArea(city.county() + " County");
        address.setAdminArea(city.stateName());
        address.setPostalCode(city.postal());
        address.setCountryCode("US");
        address.setCountryName("United States");
        address.setLatitude(city.lat());
        address.setLongitude(city.lon());
        return address;
    }
}
