/*
 * Visits (name, count) pairs. It raises the shared maxCount to the largest count seen and appends
 * one "name: count. " line per pair to the shared report, so both results build up across calls.
 */
package app.navigation;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public final class MaxTracker implements BiConsumer<String, Integer> {

	public final AtomicInteger maxCount;
	public final StringBuilder report;

	public MaxTracker(final AtomicInteger maxCount, final StringBuilder report) {
		this.maxCount = maxCount;
		this.report = report;
	}

	@Override
	public void accept(String t, Integer u) {
		// u must be non-null because it is unboxed here; a count equal to the current maximum
		// leaves maxCount unchanged.
		if (u > maxCount.get()) {
			maxCount.set(u);
		}
		report.append(t).append(": ").append(u).append(". \n");
	}

}
