/*
 * Function0 that captures a List and, when invoked, either passes it to a static call chosen by
 * mode or reads one element from it. Modes 0, 2 to 6 and 9 forward the whole list. Mode 1 returns
 * the list itself. Modes 7 and 8 return its third element, and 10 and above return the classifier
 * of its first element.
 */
package braze.callbacks;

import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;

import com.braze.location.GooglePlayLocationUtils;
import com.braze.managers.BrazeGeofenceManager;
import com.braze.managers.i0_2;
import com.braze.managers.z_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

public final class ListInvoker implements Function0 {

    public final List list;
    public final int mode;

    public ListInvoker(final List list, final int mode) {

        super();

        this.mode = mode;
        // The reference is stored as given, so changes made to the list before invoke() are seen
        // by it.
        this.list = list;

    }

    @Override
    public final Object invoke() {

        switch (this.mode) {
            case 0:
                return GooglePlayLocationUtils.q(this.list);
            case 1: {
                return this.list;
            }
            case 2: {
                return BrazeGeofenceManager.d(this.list);
            }
            case 3: {
                return com.braze.managers.g_2.b(this.list);
            }
            case 4: {
                return i0_2.a(this.list);
            }
            case 5: {
                return z_2.a(this.list);
            }
            case 6: {
                return com.braze.models.outgoing.e_2.a(this.list);
            }
            case 7: {
                final CarouselPagerState.Companion companion = CarouselPagerState.Companion;

                final Object callback = this.list.get(2);
                // getClass() makes a null element fail here with a NullPointerException. A list
                // shorter than three elements fails earlier, in get, with an
                // IndexOutOfBoundsException, and a non-Integer element fails the cast.
                callback.getClass();

                return (Integer) callback;
            }
            case 8: {
                final CarouselState.Companion companion = CarouselState.Companion;

                final Object callback = this.list.get(2);
                callback.getClass();

                return (Integer) callback;
            }
            case 9: {
                return com.braze.triggers.managers.f_2.b(this.list);
            }
            case 10: {
                final SerializerCache cache = SerializersCacheKt.a;
                // Element 0 must be a KType, and an empty list throws an
                // IndexOutOfBoundsException. Every mode above 10 behaves the same as 10.
                return ((KType) this.list.get(0)).getClassifier();
            }
            default: {
                final SerializerCache cache = SerializersCacheKt.a;
                return ((KType) this.list.get(0)).getClassifier();
            }
        }

    }

}
