/*
 * Function0 over a captured ArrayList. Modes 0 and 1 pass it to GooglePlayLocationUtils.L and D,
 * and mode 2 passes it to com.braze.communication.f_2.a. Any other value returns the classifier of
 * element 0.
 */
package braze.callbacks;

import com.braze.location.GooglePlayLocationUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class ArrayListInvoker implements Function0 {

    public final ArrayList list;
    public final int mode;

    /**
     * Arguments come in the order mode then list, unlike the list-first ListInvoker.
     */
    public ArrayListInvoker(final int mode, final ArrayList list) {

        super();

        this.mode = mode;
        this.list = list;

    }

    @Override
    public final Object invoke() {

        switch (this.mode) {
            case 0: {
                return GooglePlayLocationUtils.L(this.list);
            }
            case 1: {
                return GooglePlayLocationUtils.D(this.list);
            }
            case 2: {
                return com.braze.communication.f_2.a(this.list);
            }
            default: {
                // Element 0 must be a KType, and an empty list throws an
                // IndexOutOfBoundsException.
                return ((KType) this.list.get(0)).getClassifier();
            }
        }

    }

}
