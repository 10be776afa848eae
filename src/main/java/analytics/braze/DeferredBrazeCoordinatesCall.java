/*
 * Defers a call that carries a latitude/longitude pair as a Function0, with kind choosing among
 * three static targets. The target field holds a String name for kinds 0 and 1, or a Braze
 * instance when built by the second constructor with kind 2.
 */
package analytics.braze;

import com.braze.Braze;
import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

public final class DeferredBrazeCoordinatesCall implements Function0 {

	public final int kind;
	/**
	 * Typed Object because it holds either a String or a Braze. The name constructor must be given
	 * kind 0 or 1, since any other kind reaches the Braze cast in invoke.
	 */
	public final Object target;
	public final double latitude;
	public final double longitude;

	public DeferredBrazeCoordinatesCall(final String name, final double latitude, final double longitude, final int kind) {
		this.kind = kind;
		target = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public DeferredBrazeCoordinatesCall(final double latitude, final double longitude, final Braze braze) {
		kind = 2;
		this.latitude = latitude;
		this.longitude = longitude;
		target = braze;
	}

	@Override
	public Object invoke() {

		switch (kind) {
			case 0:
				return com.braze.models.outgoing.event.a_2.b((String) target, latitude, longitude);
			case 1:
				return BrazeUser.O((String) target, latitude, longitude);
		}
		// Reached for kind 2 and any value other than 0 or 1; here the Braze instance is passed
		// last, while the other branches pass the name first.
		return Braze.j0(latitude, longitude, (Braze) target);
	}

}
