/*
 * Captures an event name with its BrazeProperties and replays them later through Function0.invoke.
 * Kind 0 goes to a_2.b, kind 1 to Braze.m2, and any other value to Braze.c.
 */
package analytics.braze;

import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;

import kotlin.jvm.functions.Function0;

public final class DeferredBrazePropertiesCall implements Function0 {

	public final int kind;
	public final String name;
	/**
	 * Kept by reference, so invoke sends whatever the properties object holds at call time.
	 */
	public final BrazeProperties properties;

	public DeferredBrazePropertiesCall(final String name, final BrazeProperties properties, final int kind) {
		this.kind = kind;
		this.name = name;
		this.properties = properties;
	}

	@Override
	public Object invoke() {

		switch (kind) {
			case 0:
				return com.braze.models.outgoing.event.a_2.b(name, properties);
			case 1:
				return Braze.m2(name, properties);
		}
		return Braze.c(name, properties);
	}
}
