/*
 * Groups four BitmapDescriptor fields for map markers; each is null until assigned.
 */
package map.markers;

import com.google.android.gms.maps.model.BitmapDescriptor;

public final class MarkerIcons {
    public BitmapDescriptor primaryIcon;
    public BitmapDescriptor secondaryIcon;
    public BitmapDescriptor tertiaryIcon;
    public BitmapDescriptor quaternaryIcon;
}
