/*
 * Zero-argument function that passes a stored int to one of several static Braze helpers chosen by
 * a second stored int.
 */
package functions;

import com.braze.configuration.BrazeConfig;
import com.braze.enums.Month;
import com.braze.support.ValidationUtils;
import com.braze.support.k_2;

import kotlin.jvm.functions.Function0;

public final class ValidationFunction implements Function0 {

    public final int choice;
    public final int filter;

    /**
     * Arguments arrive as (filter, choice), the reverse of the field order; swapping them changes
     * both the helper called and its input.
     */
    public ValidationFunction(int filter, int choice) {
        this.choice = choice;
        this.filter = filter;
    }
    @Override
    public final Object invoke() {
        switch (choice) {
            case 0 -> { return ValidationUtils.c(this.filter); }
            case 1 -> { return k_2.a(this.filter); }
            case 2 -> { return BrazeConfig.Builder.b(this.filter); }
            case 3 -> { return com.braze.triggers.managers.c_2.a(this.filter); }
            default -> { return ((Month.Companion) null).a(this.filter); }
        }
    }
}
