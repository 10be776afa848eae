/*
 * A one-argument function whose behaviour depends on kind. Kind 0 forwards the three stored
 * values, the flag and a user to a JavaScript-interface handler. Kind 1 scales a graphics layer
 * for a wide navigation rail's predictive-back animation. Any other kind rebuilds a three-pane
 * scaffold navigator from a saved list. The three value slots are untyped and cast per kind, so
 * the constructor used must store the types that kind expects.
 */
package feed.callbacks;

import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.adaptive.layout.PaneScaffoldDirective;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldAdaptStrategies;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem;
import androidx.compose.material3.adaptive.navigation.DefaultThreePaneScaffoldNavigator;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.TransformOriginKt;

import com.braze.BrazeUser;
import com.braze.ui.UserJavascriptInterfaceBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaffoldStateAction implements Function1 {
    public final int kind;
    /**
     * Kind 0 passes this through as an argument, kind 1 uses it to choose the transform origin's
     * side, and kind 2 passes it as the navigator's last constructor argument.
     */
    public final boolean flag;
    public final Object value;
    public final Object value2;
    public final Object value3;

    public ScaffoldStateAction(int i, Object obj, Object obj2, Object obj3, boolean z) {
        this.kind = i;
        this.value = obj;
        this.value2 = obj2;
        this.value3 = obj3;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return UserJavascriptInterfaceBase.f((UserJavascriptInterfaceBase) this.value, (String) this.value2, (String) this.value3, this.flag, (BrazeUser) obj);
            case 1:
                Animatable animatable = (Animatable) this.value;
                ModalWideNavigationRailState modalWideNavigationRailState = (ModalWideNavigationRailState) this.value2;
                RailPredictiveBackState railPredictiveBackState = (RailPredictiveBackState) this.value3;
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) obj;
                float f = WideNavigationRailKt.a;
                float floatValue = ((Number) animatable.getValue()).floatValue();
                // A progress value of zero or below means there is nothing to animate, so the
                // layer is left untouched.
                if (floatValue <= 0.0f) {
                    return Unit.INSTANCE;
                }
                float currentOffset = modalWideNavigationRailState.getCurrentOffset();
                float widthImpl = Size.getWidth_impl(graphicsLayerScope.getSize_NH_jbRc());
                // Scale and origin are set only when the offset and width are real numbers and the
                // width is non-zero; otherwise the layer keeps its previous transform.
                if (!Float.isNaN(currentOffset) && !Float.isNaN(widthImpl) && widthImpl != 0.0f) {
                    graphicsLayerScope.setScaleX(WideNavigationRailKt.d(graphicsLayerScope, floatValue, railPredictiveBackState.getSwipeEdgeMatchesRail()));
                    graphicsLayerScope.setScaleY(WideNavigationRailKt.e(graphicsLayerScope, floatValue));
                    // The origin sits at the vertical middle, on the right edge when flag is set
                    // and on the left edge otherwise; flag true gives TransformOrigin(1, 0.5).
                    graphicsLayerScope.setTransformOrigin___ExYCQ(TransformOriginKt.TransformOrigin(this.flag ? 1.0f : 0.0f, 0.5f));
                }
                return Unit.INSTANCE;
            default:
                List list = (List) obj;
                // Each saved entry is restored through the Saver in value3, in list order, so the
                // rebuilt destination history keeps the saved order; an empty list yields an empty
                // history.
                ArrayList arrayList = new ArrayList(list.size());
                int size = ((Collection) list).size();
                for (int i2 = 0; i2 < size; i2++) {
                    arrayList.add((ThreePaneScaffoldDestinationItem) ((Saver) this.value3).restore(list.get(i2)));
                }
                return new DefaultThreePaneScaffoldNavigator(arrayList, (PaneScaffoldDirective) this.value, (ThreePaneScaffoldAdaptStrategies) this.value2, this.flag);
        }
    }

    /**
     * The argument order differs from the general constructor: the directive goes to value, the
     * strategies to value2 and the saver to value3, which matches what the navigator branch reads.
     */
    public ScaffoldStateAction(PaneScaffoldDirective paneScaffoldDirective, ThreePaneScaffoldAdaptStrategies threePaneScaffoldAdaptStrategies, boolean z, Saver saver) {
        this.kind = 2;
        this.value = paneScaffoldDirective;
        this.value2 = threePaneScaffoldAdaptStrategies;
        this.flag = z;
        this.value3 = saver;
    }
}
