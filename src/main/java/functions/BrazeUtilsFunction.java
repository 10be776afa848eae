/*
 * Zero-argument function that maps a fixed integer choice to one no-argument static call on a
 * Braze support utility class and returns that call's result. The choice is set once in the
 * constructor, so a given instance makes the same call on every invoke, and invoke takes no input
 * and keeps no state between calls.
 */
package functions;

import com.braze.support.DateTimeUtils;
import com.braze.support.IntentUtils;
import com.braze.support.JsonUtils;
import com.braze.support.PackageUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.StringUtils;
import com.braze.support.ValidationUtils;
import com.braze.support.WebContentUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeUtilsFunction implements Function0 {
    /**
     * Selects the branch in invoke; values 0 to 28 reach distinct calls and every other value
     * reaches the default.
     */
    public final int choice;

    public BrazeUtilsFunction(int choice) {
        this.choice = choice;
    }
    @Override
    public final Object invoke() {
        // Cases are grouped by class: 0-1 DateTimeUtils, 2 IntentUtils, 3-6 JsonUtils, 7
        // PackageUtils, 8-15 PermissionUtils, 16-20 ReflectionUtils, 21 StringUtils, 22-27
        // ValidationUtils, 28 WebContentUtils.
        switch (choice) {
            case 0 -> { return DateTimeUtils.c(); }
            case 1 -> { return DateTimeUtils.a(); }
            case 2 -> { return IntentUtils.a(); }
            case 3 -> { return JsonUtils.g(); }
            case 4 -> { return JsonUtils.c(); }
            case 5 -> { return JsonUtils.a(); }
            case 6 -> { return JsonUtils.f(); }
            case 7 -> { return PackageUtils.a(); }
            case 8 -> { return PermissionUtils.l(); }
            case 9 -> { return PermissionUtils.a(); }
            case 10 -> { return PermissionUtils.e(); }
            case 11 -> { return PermissionUtils.k(); }
            case 12 -> { return PermissionUtils.j(); }
            case 13 -> { return PermissionUtils.i(); }
            case 14 -> { return PermissionUtils.g(); }
            case 15 -> { return PermissionUtils.c(); }
            case 16 -> { return ReflectionUtils.d(); }
            case 17 -> { return ReflectionUtils.g(); }
            case 18 -> { return ReflectionUtils.a(); }
            case 19 -> { return ReflectionUtils.f(); }
            case 20 -> { return ReflectionUtils.c(); }
            case 21 -> { return StringUtils.a(); }
            case 22 -> { return ValidationUtils.h(); }
            case 23 -> { return ValidationUtils.l(); }
            case 24 -> { return ValidationUtils.j(); }
            case 25 -> { return ValidationUtils.f(); }
            case 26 -> { return ValidationUtils.g(); }
            case 27 -> { return ValidationUtils.d(); }
            case 28 -> { return WebContentUtils.f(); }
            // Choice 29 and any value outside 0 to 28, such as -1 or 40, land here, so renumbering
            // cases changes which call existing choices reach.
            default -> { return WebContentUtils.k(); }

        }
    }

}
