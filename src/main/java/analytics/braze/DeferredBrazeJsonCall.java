/*
 * Holds a name and a JSONObject until invoke runs. Kind 0 sends them to a_2.b and every other kind
 * to BrazeUser.b, and the callee's result is returned.
 */
package analytics.braze;

import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class DeferredBrazeJsonCall implements Function0 {

	public final int kind;
	public final String name;
	public final JSONObject payload;

	public DeferredBrazeJsonCall(final int kind, final String name, final JSONObject payload) {
		this.kind = kind;
		this.name = name;
		this.payload = payload;
	}

	@Override
	public Object invoke() {

		switch (kind) {
			case 0:
				return com.braze.models.outgoing.event.a_2.b(name, payload);
		}
		// The payload reference is passed as stored, so edits made to that JSONObject after
		// construction are visible here.
		return BrazeUser.b(name, payload);
	}
}
