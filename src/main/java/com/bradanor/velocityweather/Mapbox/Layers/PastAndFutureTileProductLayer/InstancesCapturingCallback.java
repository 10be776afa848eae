/*
 * Works like the adding callback but also stores the reported background color as the holder's
 * label. In the combined loader only the future request uses this class, so the label is the
 * future product's color.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Map.Animation.WMSProductInstancesDataSource;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class InstancesCapturingCallback implements WMSProductInstancesDataSource.InstancesCallback {

	public final InstancesHolder holder;
	public final CountDownLatch latch;

	public InstancesCapturingCallback(@NonNull InstancesHolder holder, @NonNull CountDownLatch latch) {
		this.holder = holder;
		this.latch = latch;
	}

	@Override
	public final void onInstancesLoaded(List representation, String backgroundColor) {
		// noinspection unchecked
		holder.instances.addAll(representation);
		// Overwrites any earlier label in the holder.
		holder.label = backgroundColor;
		latch.countDown();
	}

	@Override
	public final void onDataNotAvailable() {
		latch.countDown();
	}
}
