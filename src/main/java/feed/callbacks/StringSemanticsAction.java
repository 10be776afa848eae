/*
 * A one-argument function over a stored string, with thirty branches chosen by kind. Kinds 0
 * through 11 pass the string and a user to user-attribute or subscription-group handlers and
 * return their result. Kinds 12 and 13 combine the string with a string argument. From kind 14 on,
 * the argument is a Compose semantics receiver, and the string becomes its content description,
 * text or pane title, sometimes with a role, live region or traversal setting; these branches
 * return Unit. Each branch casts the argument without checking, so its type must match the kind.
 */
package feed.callbacks;

import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.ui.semantics.LiveRegionMode;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;

import com.braze.BrazeUser;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.brazeactions.steps.AddToSubscriptionGroupStep;
import com.braze.ui.actions.brazeactions.steps.RemoveFromSubscriptionGroupStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt__StringsKt;

import text.TextJoiner;

public final class StringSemanticsAction implements Function1 {
    /**
     * Only the branch changes with the kind; every branch uses the same stored string.
     */
    public final int kind;
    public final String value;

    public StringSemanticsAction(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 9 hand the stored string and the user to different user JavaScript interface
        // handlers and return the result as is.
        switch (kind) {
            case 0:
                return UserJavascriptInterfaceBase.D(value, (BrazeUser) obj);
            case 1:
                return UserJavascriptInterfaceBase.u(value, (BrazeUser) obj);
            case 2:
                return UserJavascriptInterfaceBase.x(value, (BrazeUser) obj);
            case 3:
                return UserJavascriptInterfaceBase.k(value, (BrazeUser) obj);
            case 4:
                return UserJavascriptInterfaceBase.r(value, (BrazeUser) obj);
            case 5:
                return UserJavascriptInterfaceBase.z(value, (BrazeUser) obj);
            case 6:
                return UserJavascriptInterfaceBase.G(value, (BrazeUser) obj);
            case 7:
                return UserJavascriptInterfaceBase.c(value, (BrazeUser) obj);
            case 8:
                return UserJavascriptInterfaceBase.B(value, (BrazeUser) obj);
            case 9:
                return UserJavascriptInterfaceBase.n(value, (BrazeUser) obj);
            case 10:
                // Kinds 10 and 11 send the same string and user to the add and remove
                // subscription-group steps respectively.
                return AddToSubscriptionGroupStep.a(value, (BrazeUser) obj);
            case 11:
                return RemoveFromSubscriptionGroupStep.a(value, (BrazeUser) obj);
            case 12:
                String str = (String) obj;
                // a blank argument leaves the value as it is
                return StringsKt__StringsKt.isBlank(str) ? value : TextJoiner.join(value, str);
            // Unlike kind 12, a blank argument is not skipped here; concat appends it directly, so
            // value "ab" with argument " " gives "ab ".
            case 13:
                return value.concat((String) obj);
            case 14:
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                BottomSheetDefaults.INSTANCE.getClass();
                // Only a content description is set, with no role, so the node is identified by
                // that description alone.
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver, value);
                return Unit.INSTANCE;
            case 15:
                SemanticsPropertyReceiver semanticsPropertyReceiver2 = (SemanticsPropertyReceiver) obj;
                DatePickerDefaults.INSTANCE.getClass();
                // A polite live region lets accessibility services announce changes to the
                // description without interrupting current speech.
                SemanticsPropertiesKt.setLiveRegion_hR3wRGc(semanticsPropertyReceiver2, LiveRegionMode.Companion.getPolite_0phEisY());
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver2, value);
                return Unit.INSTANCE;
            case 16:
                SemanticsPropertyReceiver semanticsPropertyReceiver9 = (SemanticsPropertyReceiver) obj;
                float f9 = DatePickerKt.a;
                // Kinds 16 and 17 set identical semantics: the string becomes the node's text,
                // built with no spans, and the node gets a button role.
                SemanticsPropertiesKt.setText(semanticsPropertyReceiver9, new AnnotatedString(value, null, null, 6, null));
                SemanticsPropertiesKt.setRole_kuIjeqM(semanticsPropertyReceiver9, Role.Companion.getButton_o7Vup1c());
                return Unit.INSTANCE;
            case 17:
                SemanticsPropertyReceiver semanticsPropertyReceiver3 = (SemanticsPropertyReceiver) obj;
                float f10 = DatePickerKt.a;
                SemanticsPropertiesKt.setText(semanticsPropertyReceiver3, new AnnotatedString(value, null, null, 6, null));
                SemanticsPropertiesKt.setRole_kuIjeqM(semanticsPropertyReceiver3, Role.Companion.getButton_o7Vup1c());
                return Unit.INSTANCE;
            case 18:
                // Kinds 18, 20 and 23 set only a pane title, so the node is treated as a pane
                // announced by that title.
                SemanticsPropertiesKt.setPaneTitle((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 19:
                SemanticsPropertyReceiver semanticsPropertyReceiver4 = (SemanticsPropertyReceiver) obj;
                // Same steps as kind 15: a polite live region first, then the description.
                SemanticsPropertiesKt.setLiveRegion_hR3wRGc(semanticsPropertyReceiver4, LiveRegionMode.Companion.getPolite_0phEisY());
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver4, value);
                return Unit.INSTANCE;
            case 20:
                SemanticsPropertiesKt.setPaneTitle((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 21:
                SemanticsPropertyReceiver semanticsPropertyReceiver5 = (SemanticsPropertyReceiver) obj;
                IconKt.a.getClass();
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver5, value);
                // The image role together with the description makes the node read as a labelled
                // image.
                SemanticsPropertiesKt.setRole_kuIjeqM(semanticsPropertyReceiver5, Role.Companion.getImage_o7Vup1c());
                return Unit.INSTANCE;
            case 22:
                float f = ModalBottomSheetKt.a;
                SemanticsPropertyReceiver semanticsPropertyReceiver6 = (SemanticsPropertyReceiver) obj;
                SemanticsPropertiesKt.setPaneTitle(semanticsPropertyReceiver6, value);
                // Unlike kinds 18, 20 and 23, this pane title comes with an explicit traversal
                // index of 0, which orders the node among its siblings during accessibility
                // traversal.
                SemanticsPropertiesKt.setTraversalIndex(semanticsPropertyReceiver6, 0.0f);
                return Unit.INSTANCE;
            case 23:
                float f2 = NavigationDrawerKt.a;
                SemanticsPropertiesKt.setPaneTitle((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 24:
                float f3 = SliderKt.a;
                // Kinds 24 through 27 each set only a content description from the string.
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 25:
                float f4 = SliderKt.a;
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 26:
                float f5 = TimePickerKt.a;
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 27:
                float f6 = TimePickerKt.a;
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, value);
                return Unit.INSTANCE;
            case 28:
                float f7 = TimePickerKt.a;
                SemanticsPropertyReceiver semanticsPropertyReceiver7 = (SemanticsPropertyReceiver) obj;
                // Marking the node as a traversal group keeps its children together in
                // accessibility traversal before the description is applied.
                SemanticsPropertiesKt.setTraversalGroup(semanticsPropertyReceiver7, true);
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver7, value);
                return Unit.INSTANCE;
            // The default branch handles kind 29 and any unlisted value, giving the node a
            // radio-button role with the string as its description.
            default:
                float f8 = TimePickerKt.a;
                SemanticsPropertyReceiver semanticsPropertyReceiver8 = (SemanticsPropertyReceiver) obj;
                SemanticsPropertiesKt.setRole_kuIjeqM(semanticsPropertyReceiver8, Role.Companion.getRadioButton_o7Vup1c());
                SemanticsPropertiesKt.setContentDescription(semanticsPropertyReceiver8, value);
                return Unit.INSTANCE;
        }
    }
}
