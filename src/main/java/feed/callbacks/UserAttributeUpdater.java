/*
 * A one-argument function holding two strings. Kinds 0 to 3 pass both strings and a user to
 * attribute handlers and return their result. The remaining kinds treat the argument as a
 * semantics receiver and set its content description to the two strings joined by a comma and a
 * space.
 */
package feed.callbacks;

import androidx.compose.ui.semantics.LiveRegionMode;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.braze.BrazeUser;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.brazeactions.steps.AddToCustomAttributeArrayStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserAttributeUpdater implements Function1 {
    public final int kind;
    /**
     * The first of the pair: the leading argument for kinds 0 to 3 and the text before the comma
     * in descriptions.
     */
    public final String value;
    public final String value2;

    public UserAttributeUpdater(String str, String str2, int i) {
        this.kind = i;
        this.value = str;
        this.value2 = str2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kinds 0 to 2 go to user JavaScript interface handlers and kind 3 to the
        // custom-attribute-array step, always in the order value, value2, user.
        switch (kind) {
            case 0:
                return UserJavascriptInterfaceBase.i(this.value, this.value2, (BrazeUser) obj);
            case 1:
                return UserJavascriptInterfaceBase.h(this.value, this.value2, (BrazeUser) obj);
            case 2:
                return UserJavascriptInterfaceBase.d(this.value, this.value2, (BrazeUser) obj);
            case 3:
                return AddToCustomAttributeArrayStep.a(this.value, this.value2, (BrazeUser) obj);
            case 4:
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                // The description is value, comma, space, value2, so "Monday" and "3 PM" give
                // "Monday, 3 PM"; a null string appears as the text "null" through string
                // concatenation.
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver, this.value + ", " + this.value2);
                return Unit.INSTANCE;
            case 5:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, this.value + ", " + this.value2);
                return Unit.INSTANCE;
            case 6:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, this.value + ", " + this.value2);
                return Unit.INSTANCE;
            default:
                // The default branch, for kind 7 and any unlisted value, also marks the node as a
                // polite live region so that changes to the joined description are announced.
                SemanticsPropertyReceiver semanticsPropertyReceiver2 = (SemanticsPropertyReceiver) obj;
                SemanticsPropertiesKt.setLiveRegion_hR3wRGc(semanticsPropertyReceiver2, LiveRegionMode.Companion.getPolite_0phEisY());
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver2, this.value + ", " + this.value2);
                return Unit.INSTANCE;
        }
    }
}
