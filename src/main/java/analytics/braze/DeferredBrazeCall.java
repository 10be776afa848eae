/*
 * Wraps a call that takes an int and a String as a no-argument Kotlin Function0, so it can be
 * stored and run later. The kind field picks which of three static targets invoke forwards to, and
 * that target's result is returned unchanged.
 */
package analytics.braze;

import com.braze.BrazeUser;
import com.braze.support.BrazeFileUtils;

import kotlin.jvm.functions.Function0;

public final class DeferredBrazeCall implements Function0 {

	/**
	 * In invoke, 0 and 1 pick specific targets; every other value falls to the default branch,
	 * including the 2 set by the two-argument constructor.
	 */
	public final int kind;
	public final int index;
	public final String name;

	public DeferredBrazeCall(final int index, final String name) {
		this.kind = 2;
		this.index = index;
		this.name = name;
	}

	public DeferredBrazeCall(final String name, final int index, final int kind) {
		this.kind = kind;
		this.name = name;
		this.index = index;
	}

	@Override
	public Object invoke() {

		switch (kind) {
			case 0:
				return com.braze.models.outgoing.event.a_2.b(name, index);
			case 1:
				// BrazeUser.K and BrazeFileUtils.f take index before name, while a_2.b takes name
				// first.
				return BrazeUser.K(index, name);
			default:
				return BrazeFileUtils.f(index, name);
		}
	}
}
