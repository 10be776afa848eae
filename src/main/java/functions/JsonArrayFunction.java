/*
 * Zero-argument function that hands its stored JSONArray to one of two static Braze helpers,
 * chosen by a selector fixed at construction.
 */
package functions;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

public final class JsonArrayFunction implements Function0 {

    public final int selector;
    public final JSONArray array;

    public JsonArrayFunction(int selector, JSONArray array) {
        this.selector = selector;
        this.array = array;
    }
    @Override
    public final Object invoke() {
        switch(selector) {
            case 0 -> { return com.braze.support.d_2.a(this.array); }
            // Selector 0 uses the support helper; every other value uses the triggers helper.
            default -> { return com.braze.triggers.utils.c_2.b(this.array); }

        }
    }

}
