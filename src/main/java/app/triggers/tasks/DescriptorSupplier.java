/*
 * Bundles several lazy computations into one Function0, each reading the untyped target captured
 * at construction and casting it to the type its kind needs. Kinds 0 and 1 forward to managers f_2
 * calls, 2 builds a polymorphic serial descriptor for a PolymorphicSerializer, 3 reads a
 * pull-to-refresh distance fraction, and any other kind computes a descriptor hash code. A target
 * whose type does not match the kind makes invoke throw ClassCastException.
 */
package app.triggers.tasks;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;

import app.serialization.DescriptorBuilder;

import com.braze.triggers.actions.g_2;
import com.braze.triggers.actions.h_2;
import com.braze.triggers.managers.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

public final class DescriptorSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public DescriptorSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return f_2.a((g_2) target);
            case 1:
                return f_2.e((h_2) target);
            case 2:
                PolymorphicSerializer serializer = (PolymorphicSerializer) target;
                // OPEN marks the descriptor as polymorphic over an open set of subclasses, not a
                // sealed one.
                PolymorphicKind polymorphicKind = PolymorphicKind.OPEN.INSTANCE;

                // The descriptor is built with no type parameters, so an empty array is passed.
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                DescriptorBuilder builderAction = new DescriptorBuilder(serializer, 0);

                KClass kClass = serializer.getBaseClass();
                SerialDescriptor buildSerialDescriptor = SerialDescriptorsKt.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic", polymorphicKind,
                        typeParameters, builderAction);
                // withContext attaches the serializer's base class to the built descriptor, so it
                // is tied to that KClass.
                return ContextAwareKt.withContext(buildSerialDescriptor, kClass);
            case 3:
                PullToRefreshState state = (PullToRefreshState) target;

                // The float result is boxed to a Float because invoke returns Object.
                return state.getDistanceFraction();
            default:
                SerialDescriptorImpl descriptor = (SerialDescriptorImpl) target;
                // The hash is computed from the descriptor together with its field k, and the int
                // is boxed to an Integer.
                return PluginGeneratedSerialDescriptorKt.hashCodeImpl(descriptor, descriptor.k);
        }
    }
}
