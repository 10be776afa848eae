/*
 * Zero-argument function that dispatches a fixed index to one of thirty no-argument calls and
 * returns the result. Most targets are Braze support, communication and configuration helpers;
 * index 12 instead returns the default navigation suite scaffold override after reading a
 * NavigationSuiteScaffoldKt field. The index is set once in the constructor, so a given instance
 * makes the same call on every invoke, and invoke keeps no state.
 */
package functions;

import androidx.compose.material3.adaptive.navigationsuite.DefaultNavigationSuiteScaffoldOverride;
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldKt;

import com.braze.configuration.BrazeConfig;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.support.WebContentUtils;
import com.braze.support.j_2;
import com.braze.support.k_2;
import com.braze.support.n_2;
import com.braze.support.s_2;

import kotlin.jvm.functions.Function0;

public final class SupportUtilsFunction implements Function0 {

    /**
     * Selects the branch in invoke; values 0 to 28 reach distinct calls and every other value
     * reaches the default.
     */
    public final int index;

    public SupportUtilsFunction(int ownConstructorInvokation) {
        this.index = ownConstructorInvokation;
    }
    @Override
    public final Object invoke() {
        // Index ranges by target: 0 WebContentUtils, 1-11 support helpers, 12 navigation scaffold
        // override, 13-19 dust communication, 20-23 BrazeConfig.Builder, 24-28 and the default
        // BrazeConfigurationProvider.
        switch (this.index) {
            case 0 -> { return WebContentUtils.d(); }
            case 1 -> { return com.braze.support.c_2.a(); }
            case 2 -> { return com.braze.support.d_2.b(); }
            case 3 -> { return com.braze.support.d_2.d(); }
            case 4 -> { return com.braze.support.d_2.c(); }
            case 5 -> { return com.braze.support.d_2.a(); }
            case 6 -> { return j_2.a(); }
            case 7 -> { return k_2.c(); }
            case 8 -> { return k_2.b(); }
            case 9 -> { return n_2.b(); }
            case 10 -> { return n_2.a(); }
            case 11 -> { return s_2.a(); }
            case 12 -> {
                // reading the field makes sure the scaffold class is initialized
                float ignored = NavigationSuiteScaffoldKt.a;
                return DefaultNavigationSuiteScaffoldOverride.INSTANCE;
            }
            case 13 -> { return com.braze.communication.dust.c_2.a(); }
            case 14 -> { return com.braze.communication.dust.g_2.a(); }
            case 15 -> { return com.braze.communication.dust.g_2.d(); }
            case 16 -> { return com.braze.communication.dust.g_2.b(); }
            case 17 -> { return com.braze.communication.dust.g_2.c(); }
            case 18 -> { return com.braze.communication.dust.g_2.e(); }
            case 19 -> { return com.braze.communication.dust.h_2.a(); }
            case 20 -> { return BrazeConfig.Builder.a(); }
            case 21 -> { return BrazeConfig.Builder.c(); }
            case 22 -> { return BrazeConfig.Builder.d(); }
            case 23 -> { return BrazeConfig.Builder.e(); }
            case 24 -> { return BrazeConfigurationProvider.t(); }
            case 25 -> { return BrazeConfigurationProvider.j(); }
            case 26 -> { return BrazeConfigurationProvider.g(); }
            case 27 -> { return BrazeConfigurationProvider.q(); }
            case 28 -> { return BrazeConfigurationProvider.n(); }
            // Index 29 and any value outside 0 to 28, such as -1, land here, so renumbering cases
            // changes which call existing indexes reach.
            default -> { return BrazeConfigurationProvider.m(); }
        }
    }

}
