/*
 * Combines a past and a future instance loader into one data source. A request starts a background
 * thread that fires both loads, waits on a latch of two, and then reports the merged list with the
 * future loader's label. Cancel stops both loaders and interrupts that thread. The newest-instance
 * request goes to the past loader only.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import com.bradanor.velocityweather.Map.Animation.WMSProductInstancesDataSource;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class PastAndFutureProductInstancesLoader implements WMSProductInstancesDataSource {

	public final CustomTileProductInstancesLoader pastLoader, futureLoader;
	/**
	 * Holds only the thread from the latest request; each new request replaces this reference.
	 */
	public Thread loaderThread;


	public PastAndFutureProductInstancesLoader(CustomTileProductInstancesLoader pastLoader, CustomTileProductInstancesLoader futureLoader) {
		this.pastLoader = pastLoader;
		this.futureLoader = futureLoader;
	}

	@Override
	public void cancel() {
		pastLoader.cancel();
		futureLoader.cancel();
		if (loaderThread != null) loaderThread.interrupt();
	}

	public void requestNewestProductInstance(CustomTileProductInstancesLoader.ProductInstanceCallback callback) {
		this.pastLoader.requestNewestProductInstance(callback);
	}


	@Override
	public void requestProductInstances(InstancesCallback callback) {
		loaderThread = new Thread(() -> {
			// Waits for both the past and the future instances before reporting them
			InstancesHolder holder = new InstancesHolder();
			holder.instances = new ArrayList();
			// Starts at two, one count per loader, and each callback counts down on either success
			// or failure.
			CountDownLatch latch = new CountDownLatch(2);
			pastLoader.requestProductInstances(new InstancesAddingCallback(holder, latch));
			futureLoader.requestProductInstances(new InstancesCapturingCallback(holder, latch));
			try {
				latch.await();
			} catch (InterruptedException e) {
				// An interrupt from cancel exits here without invoking the callback at all.
				return;
			}
			// An empty list after both loads means no data, and that includes the case where both
			// loads failed. Instances appear in the order the two callbacks fired.
			if (holder.instances.isEmpty()) {
				callback.onDataNotAvailable();
			} else {
				callback.onInstancesLoaded(holder.instances, holder.label);
			}
		});
		loaderThread.start();
	}

}
