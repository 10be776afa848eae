/*
 * Merges one loader's instance list into a shared holder and then signals a shared latch. The
 * background color argument is dropped, unlike in the capturing variant.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Map.Animation.WMSProductInstancesDataSource;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class InstancesAddingCallback implements WMSProductInstancesDataSource.InstancesCallback {

	public final InstancesHolder holder;
	public final CountDownLatch latch;

	public InstancesAddingCallback(@NonNull InstancesHolder holder, @NonNull CountDownLatch latch) {
		this.holder = holder;
		this.latch = latch;
	}

	@Override
	public final void onInstancesLoaded(List representation, String backgroundColor) {
		// noinspection unchecked
		holder.instances.addAll(representation);
		latch.countDown();
	}

	@Override
	public final void onDataNotAvailable() {
		// Counting down on failure as well keeps the waiting thread from blocking forever.
		latch.countDown();
	}
}
