/*
 * Presence record for one peer that kotlinx.serialization can encode and decode. The nested
 * serializer uses a three-element descriptor. Decoding tracks which elements were present in a bit
 * mask and passes that mask to the constructor. Encoding leaves out fields still at their default
 * unless the format asks for defaults, so missing fields decode back to the same false or zero
 * values.
 */
package com.lanmerix.skywire.chat;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Presence of one peer: online flag, round-trip time (`rtt_ms`) and `at`.
 */
public final class PresencePeer {
    /**
     * Hands out the shared serializer instance, which is how callers obtain a KSerializer for this
     * type.
     */
    public static final PresencePeer.Companion Companion = new PresencePeer.Companion();

    public final boolean online;

    public final long rttMs;

    public final long at;

    /** Fields whose bit is missing from the seen mask take their defaults. */
    public PresencePeer(int seen, boolean online, long rttMs, long at) {
        // Bit 1 gates online, bit 2 gates rttMs and bit 4 gates at. For example, a mask of 0b101
        // keeps online and at, while rttMs becomes 0 whatever value was passed.
        this.online = (seen & 1) == 0 ? false : online;
        this.rttMs = (seen & 2) == 0 ? 0L : rttMs;
        this.at = (seen & 4) == 0 ? 0L : at;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PresencePeer)) {
            return false;
        }
        PresencePeer peer = (PresencePeer) o;
        if (online != peer.online) {
            return false;
        }
        if (rttMs != peer.rttMs) {
            return false;
        }
        return at == peer.at;
    }

    @Override
    public final int hashCode() {
        int result = (Boolean.hashCode(online) * 31 + Long.hashCode(rttMs)) * 31;
        return Long.hashCode(at) + result;
    }

    @Override
    public final String toString() {
        return "PresencePeer(online=" + online + ", rttMs=" + rttMs + ", at=" + at + ")";
    }

    /**
     * Maps the three fields to descriptor elements 0, 1 and 2, which are named online, rtt_ms and
     * at.
     */
    public static final class $serializer implements GeneratedSerializer<PresencePeer> {
        public static final PresencePeer.$serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order of the serializers must match the element indexes: Boolean for 0, then
            // Long for 1 and Long for 2.
            return new KSerializer[]{
                    BooleanSerializer.INSTANCE,
                    LongSerializer.INSTANCE,
                    LongSerializer.INSTANCE
            };
        }

        @Override
        public PresencePeer deserialize(Decoder decoder) {
            // Collects one bit per element that was actually read, using the same bit layout the
            // constructor checks.
            int responded = 0;
            boolean loopFlag = true;
            boolean online = false;
            long rttMs = 0L;
            long at = 0L;
            final CompositeDecoder decoder_ = decoder.beginStructure(descriptor);
            while (loopFlag) {
                int idx = decoder_.decodeElementIndex(descriptor);
                switch (idx) {
                    // An index of -1 means the decoder has no more elements, which ends the loop.
                    case -1:
                        loopFlag = false;
                        break;
                    case 0:
                        online = decoder_.decodeBooleanElement(descriptor, 0);
                        responded |= 0b001;
                        break;
                    case 1:
                        rttMs = decoder_.decodeLongElement(descriptor, 1);
                        responded |= 0b010;
                        break;
                    case 2:
                        at = decoder_.decodeLongElement(descriptor, 2);
                        responded |= 0b100;
                        break;
                    default:
                        // Any index outside 0 to 2 throws UnknownFieldException, so the decode
                        // fails instead of skipping the element.
                        throw new UnknownFieldException(idx);
                }
            }
            decoder_.endStructure(descriptor);
            // Elements that never appeared leave their bit clear, so the constructor stores false
            // or 0 for them.
            return new PresencePeer(responded, online, rttMs, at);
        }

        @Override
        public void serialize(Encoder encoder, PresencePeer value) {
            final SerialDescriptor serialDesc = descriptor;
            final CompositeEncoder composite = encoder.beginStructure(serialDesc);
            // Each field is written only if it differs from its default, or if the format asks to
            // encode defaults. A peer that is offline with rttMs 0 and at 0 therefore encodes as
            // an empty structure by default.
            if (composite.shouldEncodeElementDefault(serialDesc, 0) || value.online) {
                composite.encodeBooleanElement(serialDesc, 0, value.online);
            }
            if (composite.shouldEncodeElementDefault(serialDesc, 1) || value.rttMs != 0L) {
                composite.encodeLongElement(serialDesc, 1, value.rttMs);
            }
            if (composite.shouldEncodeElementDefault(serialDesc, 2) || value.at != 0L) {
                composite.encodeLongElement(serialDesc, 2, value.at);
            }
            composite.endStructure(serialDesc);
        }

        static {
            INSTANCE = new PresencePeer.$serializer();
            // The descriptor holds three elements. Passing true to addElement marks each one
            // optional, so input that lacks a key still decodes.
            final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.lanmerix.skywire.chat.PresencePeer", INSTANCE, 3);
            serialDesc.addElement("online", true);
            serialDesc.addElement("rtt_ms", true);
            serialDesc.addElement("at", true);
            descriptor = serialDesc;
        }
    }

    public static final class Companion {
        public final KSerializer<PresencePeer> serializer() {
            return PresencePeer.$serializer.INSTANCE;
        }
    }
}
