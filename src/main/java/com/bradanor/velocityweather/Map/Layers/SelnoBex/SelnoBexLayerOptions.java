/*
 * Options of the storm vector layers: the vector types drawn (by default every type that has a
 * colour) and the NEXRAD site whose vectors are loaded (null, the default, for all sites).
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Map.LayerOptions;

import java.util.ArrayList;
import java.util.List;

public class SelnoBexLayerOptions<T extends SelnoBexLayerOptions<T>> extends LayerOptions<T> {
    public List<String> displayTypes = new ArrayList<>(Resources.vectorColors.keySet());
    @Nullable public String nexradSite;
}
