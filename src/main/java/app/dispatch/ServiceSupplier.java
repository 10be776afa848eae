/*
 * Gathers many no-argument factories into one Function0 class, with the kind given to the
 * constructor picking which call invoke makes and returns. Kinds 0 to 16, 19 and 20 forward to
 * static methods, 17 always throws, and 18 builds a PullToRefreshStateImpl. Every other value,
 * negative ones included, forwards to com.braze.triggers.utils.c_2.b. Each invoke repeats its
 * call, so whether results are shared depends on the called method.
 */
package app.dispatch;

import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;

import com.braze.dispatch.g_2;
import com.braze.dispatch.h_2;
import com.braze.triggers.managers.f_2;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SerializationException;

public final class ServiceSupplier implements Function0 {
    public final int kind;

    public ServiceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return g_2.a();
            case 1:
                return h_2.c();
            case 2:
                return h_2.b();
            case 3:
                return h_2.d();
            case 4:
                return h_2.a();
            case 5:
                return com.braze.triggers.managers.a_2.a();
            case 6:
                return com.braze.triggers.managers.c_2.a();
            // f_2 here is the one imported from com.braze.triggers.managers, not the dispatch
            // package.
            case 7:
                return f_2.m();
            case 8:
                return f_2.e();
            case 9:
                return f_2.f();
            case 10:
                return f_2.h();
            case 11:
                return f_2.c();
            case 12:
                return f_2.l();
            case 13:
                return f_2.i();
            case 14:
                return f_2.j();
            case 15:
                return f_2.d();
            case 16:
                return com.braze.triggers.managers.g_2.b();
            case 17:
                // Invoking kind 17 always throws a SerializationException and never returns a
                // value.
                throw new SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
            case 18:
                // reading the field makes sure PullToRefreshKt is initialised first
                float refreshConstant = PullToRefreshKt.a;
                // A new instance is built on every call, so no state is shared between
                // invocations.
                return new PullToRefreshStateImpl();
            case 19:
                return com.braze.triggers.utils.c_2.c();
            case 20:
                return com.braze.triggers.utils.c_2.a();
            default:
                return com.braze.triggers.utils.c_2.b();
        }
    }
}
