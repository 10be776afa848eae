/*
 * Zero-argument function holding two strings and a selector; invoke forwards both strings, first
 * then second, to one of eight static two-string calls spread over Braze web content, dust
 * communication and trigger manager classes, and returns that call's result.
 */
package functions;

import com.braze.support.WebContentUtils;
import com.braze.triggers.managers.a_2;

import kotlin.jvm.functions.Function0;

public final class StringPairFunction implements Function0 {
    public final int selector;
    public final String first;
    public final String second;

    /**
     * Parameters arrive as (first, second, selector), which differs from the field order; first is
     * always passed as the first argument.
     */
    public StringPairFunction(String first, String second, int ownConstructorIndex) {
        this.selector = ownConstructorIndex;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0 -> { return WebContentUtils.c(this.first, this.second); }
            case 1 -> { return com.braze.communication.dust.h_2.a(this.first, this.second); }
            case 2 -> { return com.braze.communication.dust.h_2.b(this.first, this.second); }
            case 3 -> { return a_2.a(this.first, this.second); }
            case 4 -> { return a_2.b(this.first, this.second); }
            case 5 -> { return com.braze.triggers.managers.b.c(this.first, this.second); }
            case 6 -> { return com.braze.triggers.managers.b.b(this.first, this.second); }
            // Selector 7 and any value outside 0 to 6 reach this call.
            default -> { return com.braze.triggers.managers.b.a(this.first, this.second); }
        }
    }
}
