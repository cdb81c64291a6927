/*
 * Holds a single boolean flag that a kotlinx.serialization serializer reads from and writes to a
 * serialized object. The serializer walks a one-element descriptor and records which fields were
 * present in a bit mask. It hands that mask to the constructor, which falls back to false when the
 * field was absent. On output false is left out unless the encoder asks for defaults, and reading
 * the empty result yields false again, so the value round-trips.
 */
package com.lanmerix.skywire.api;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class UserExists {
    public static final Companion Companion = new Companion();
    public final boolean exists;

    public static final class Companion {
        public static final KSerializer<UserExists> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanmerix.skywire.api.UserExists", serializer, 1);
            // The true flag marks the element optional, so input without "exists" decodes instead
            // of failing.
            pluginGeneratedSerialDescriptor.addElement("exists", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Element serializers in descriptor order; index 0 is the boolean.
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // Bit mask of elements actually read; bit 0 means "exists" was present.
            int i = 0;
            boolean z = false;
            // Loop flag, cleared when decodeElementIndex returns -1 to signal no more elements.
            int i2 = 1;
            while (i2 != 0) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex != -1) {
                    // Only index 0 exists in this descriptor, so any other index is an unknown
                    // field and nothing is built.
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    z = beginStructure.decodeBooleanElement(serialDescriptor, 0);
                    i |= 1;
                } else {
                    i2 = 0;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // With i still 0 the constructor ignores z and uses the default false.
            return new UserExists(i, z);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            UserExists userExists = (UserExists) obj;
            // Null input fails here with NullPointerException.
            userExists.getClass();
            boolean z = userExists.exists;
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Example: exists=false with defaults not requested writes no element, giving an empty
            // object, while exists=true is always written.
            if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || z) {
                beginStructure.encodeBooleanElement(serialDescriptor, 0, z);
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    /**
     * i is the presence mask from deserialize. Bit 0 clear means the field was missing, so exists
     * is false whatever z holds, while new UserExists(1, true) gives true.
     */
    public UserExists(int i, boolean z) {
        if ((i & 1) == 0) {
            this.exists = false;
        } else {
            this.exists = z;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserExists)) {
            return false;
        }
        // Equality and hashCode depend on exists alone, so they stay consistent.
        return this.exists == ((UserExists) obj).exists;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.exists);
    }

    @Override
    public final String toString() {
        return "UserExists(exists=" + this.exists + ")";
    }
}
