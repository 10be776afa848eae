/*
 * Provides one shared kotlinx.serialization decoder that carries an empty serializers module, so a
 * structure decoded through it reads no fields.
 */
package app.serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.AbstractDecoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;

/**
 * A decoder that never has an element to read.
 */
public final class NullDecoder extends AbstractDecoder {

    public static final NullDecoder INSTANCE = new NullDecoder();
    /**
     * Built once and returned by every getSerializersModule call, so no contextual or polymorphic
     * serializers are registered.
     */
    public static final SerializersModule emptyModule =
            SerializersModuleBuildersKt.EmptySerializersModule();

    @Override
    public final int decodeElementIndex(SerialDescriptor descriptor) {
        return CompositeDecoder.DECODE_DONE;
    }

    @Override
    public final kotlinx.serialization.modules.SerializersModule getSerializersModule() {
        return emptyModule;
    }
}
