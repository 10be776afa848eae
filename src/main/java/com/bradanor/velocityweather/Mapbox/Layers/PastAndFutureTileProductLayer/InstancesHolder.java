/*
 * A shared result slot that both instance callbacks write and that is read once the latch opens.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import java.util.ArrayList;

public final class InstancesHolder {

    public ArrayList instances;
    public String label;

}
