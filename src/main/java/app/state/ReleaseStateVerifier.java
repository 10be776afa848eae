/*
 * Keeps a released flag that a sets. throwIfRecycled passes "Already released" to
 * CoroutineErrorReporter.report when the flag is true, and does nothing otherwise.
 */
package app.state;

import com.bumptech.glide.util.pool.StateVerifier;

import reporting.CoroutineErrorReporter;

public final class ReleaseStateVerifier extends StateVerifier {

	/**
	 * volatile, so a value written by a on one thread is seen by throwIfRecycled on another.
	 */
	public volatile boolean released;

	@Override
	public void a(boolean isReleased) {
		released = isReleased;
	}

	@Override
	public void throwIfRecycled() {
		if (!released) {
			return;
		}

		CoroutineErrorReporter.report("Already released");
	}
}
