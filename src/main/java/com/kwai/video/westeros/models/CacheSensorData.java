/*
 * Holds four sensor caches as a protobuf lite message: each cache maps an unsigned 64-bit key to a
 * rotation, rotation-rate, acceleration or attitude record. Readers get unmodifiable views of the
 * maps. Writes go through the nested Builder, which calls copyOnWrite and then the private
 * getMutable accessors; these replace a frozen map with a mutable copy before changing it. writeTo
 * and getSerializedSize walk the maps in the same field order, 1 to 4, and the MERGE_FROM_STREAM
 * branch of dynamicMethod reads them back by tag. One frozen DEFAULT_INSTANCE is the prototype for
 * every parse and every new builder.
 */
package com.kwai.video.westeros.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MapEntryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

/**
 * Instances are read-only to callers, since every public accessor returns a count, a lookup or an
 * unmodifiable view. The only mutation paths are the Builder, stream merging and visitor merging
 * inside dynamicMethod.
 */
public final class CacheSensorData extends GeneratedMessageLite<CacheSensorData, CacheSensorData.Builder> implements CacheSensorDataOrBuilder {
    /**
     * The field numbers set both the wire tags matched when parsing and the order writeTo emits.
     * For acceleration, field 3 with length-delimited wire type 2 gives tag 3 << 3 | 2 = 26.
     */
    public static final int ACCELERATION_MAP_FIELD_NUMBER = 3;
    public static final int ATTITUDE_MAP_FIELD_NUMBER = 4;
    /**
     * Shared by every parse, newBuilder call and fresh builder. The static block freezes it, so
     * its maps must never be written in place.
     */
    private static final CacheSensorData DEFAULT_INSTANCE = new CacheSensorData();
    /**
     * Created lazily in the GET_PARSER branch under a class lock; volatile lets other threads see
     * the published parser.
     */
    private static volatile Parser<CacheSensorData> PARSER = null;
    public static final int ROTATION_MAP_FIELD_NUMBER = 1;
    public static final int ROTATION_RATE_MAP_FIELD_NUMBER = 2;
    /**
     * Each map starts as the shared empty map field, which is not mutable. Any write must first go
     * through mutableCopy so the shared empty instance stays empty.
     */
    private MapFieldLite<Long, CacheSensorAccelerationData> accelerationMap_ = MapFieldLite.emptyMapField();
    private MapFieldLite<Long, CacheSensorAttitudeData> attitudeMap_ = MapFieldLite.emptyMapField();
    private MapFieldLite<Long, CacheSensorRotationData> rotationMap_ = MapFieldLite.emptyMapField();
    private MapFieldLite<Long, CacheSensorRotationRateData> rotationRateMap_ = MapFieldLite.emptyMapField();

    /**
     * Describes one acceleration entry on the wire: a uint64 key defaulting to 0 and a message
     * value defaulting to the empty acceleration record. Nesting it in a holder class delays
     * building it until the first serialize, size or parse touches it.
     */
    private static final class AccelerationMapDefaultEntryHolder {
        static final MapEntryLite<Long, CacheSensorAccelerationData> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT64, Long.valueOf(0), WireFormat.FieldType.MESSAGE, CacheSensorAccelerationData.getDefaultInstance());
    }

    private static final class AttitudeMapDefaultEntryHolder {
        static final MapEntryLite<Long, CacheSensorAttitudeData> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT64, Long.valueOf(0), WireFormat.FieldType.MESSAGE, CacheSensorAttitudeData.getDefaultInstance());
    }

    /**
     * Wraps a CacheSensorData instance. Every mutator calls copyOnWrite before touching the maps,
     * so a message already returned from build() is not changed by later builder calls. Reads go
     * straight to the current instance.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CacheSensorData, Builder> implements CacheSensorDataOrBuilder {
        private Builder() {
            super(CacheSensorData.DEFAULT_INSTANCE);
        }

        /**
         * Counts entries in the builder's current instance, including changes not yet built.
         */
        public int getRotationMapCount() {
            return ((CacheSensorData) this.instance).getRotationMapMap().size();
        }

        public boolean containsRotationMap(long key) {
            return ((CacheSensorData) this.instance).getRotationMapMap().containsKey(Long.valueOf(key));
        }

        /**
         * copyOnWrite must come before getMutableRotationMapMap. Without it, a message already
         * built from this builder would see its map cleared.
         */
        public Builder clearRotationMap() {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationMapMap().clear();
            return this;
        }

        /**
         * Removing a key that is not present leaves the map as it was and still returns the
         * builder for chaining.
         */
        public Builder removeRotationMap(long key) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationMapMap().remove(Long.valueOf(key));
            return this;
        }

        /**
         * Returns the same read-only view as getRotationMapMap.
         */
        @Deprecated
        public Map<Long, CacheSensorRotationData> getRotationMap() {
            return getRotationMapMap();
        }

        /**
         * The view wraps whatever map the current instance holds. A later put may copy the
         * instance or swap the map, so take a fresh view after changing the builder.
         */
        public Map<Long, CacheSensorRotationData> getRotationMapMap() {
            return Collections.unmodifiableMap(((CacheSensorData) this.instance).getRotationMapMap());
        }

        /**
         * Checks containsKey before get, so a stored value is always returned when present.
         * defaultValue, which may be null, is used only for an absent key.
         */
        public CacheSensorRotationData getRotationMapOrDefault(long key, CacheSensorRotationData defaultValue) {
            Map<Long, CacheSensorRotationData> map = ((CacheSensorData) this.instance).getRotationMapMap();
            return map.containsKey(Long.valueOf(key)) ? (CacheSensorRotationData) map.get(Long.valueOf(key)) : defaultValue;
        }

        /**
         * An absent key raises IllegalArgumentException with no message, not a null result.
         */
        public CacheSensorRotationData getRotationMapOrThrow(long key) {
            Map<Long, CacheSensorRotationData> map = ((CacheSensorData) this.instance).getRotationMapMap();
            if (map.containsKey(Long.valueOf(key))) {
                return (CacheSensorRotationData) map.get(Long.valueOf(key));
            }
            throw new IllegalArgumentException();
        }

        /**
         * The null check runs before copyOnWrite, so a rejected put leaves the builder untouched.
         * Putting an existing key replaces its value.
         */
        public Builder putRotationMap(long key, CacheSensorRotationData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationMapMap().put(Long.valueOf(key), value);
            return this;
        }

        /**
         * Adds every entry of values to the mutable rotation map. Keys already present take the
         * new value.
         */
        public Builder putAllRotationMap(Map<Long, CacheSensorRotationData> values) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationMapMap().putAll(values);
            return this;
        }

        /**
         * The rotation-rate accessors below follow the same pattern as the rotation ones, for
         * field 2.
         */
        public int getRotationRateMapCount() {
            return ((CacheSensorData) this.instance).getRotationRateMapMap().size();
        }

        public boolean containsRotationRateMap(long key) {
            return ((CacheSensorData) this.instance).getRotationRateMapMap().containsKey(Long.valueOf(key));
        }

        /**
         * Clears only the rotation-rate map; the other three maps keep their entries.
         */
        public Builder clearRotationRateMap() {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationRateMapMap().clear();
            return this;
        }

        public Builder removeRotationRateMap(long key) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationRateMapMap().remove(Long.valueOf(key));
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorRotationRateData> getRotationRateMap() {
            return getRotationRateMapMap();
        }

        public Map<Long, CacheSensorRotationRateData> getRotationRateMapMap() {
            return Collections.unmodifiableMap(((CacheSensorData) this.instance).getRotationRateMapMap());
        }

        public CacheSensorRotationRateData getRotationRateMapOrDefault(long key, CacheSensorRotationRateData defaultValue) {
            Map<Long, CacheSensorRotationRateData> map = ((CacheSensorData) this.instance).getRotationRateMapMap();
            return map.containsKey(Long.valueOf(key)) ? (CacheSensorRotationRateData) map.get(Long.valueOf(key)) : defaultValue;
        }

        public CacheSensorRotationRateData getRotationRateMapOrThrow(long key) {
            Map<Long, CacheSensorRotationRateData> map = ((CacheSensorData) this.instance).getRotationRateMapMap();
            if (map.containsKey(Long.valueOf(key))) {
                return (CacheSensorRotationRateData) map.get(Long.valueOf(key));
            }
            throw new IllegalArgumentException();
        }

        /**
         * A null value throws before any copy is made, as with the rotation put.
         */
        public Builder putRotationRateMap(long key, CacheSensorRotationRateData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationRateMapMap().put(Long.valueOf(key), value);
            return this;
        }

        public Builder putAllRotationRateMap(Map<Long, CacheSensorRotationRateData> values) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableRotationRateMapMap().putAll(values);
            return this;
        }

        /**
         * The acceleration accessors mirror the rotation ones, for field 3.
         */
        public int getAccelerationMapCount() {
            return ((CacheSensorData) this.instance).getAccelerationMapMap().size();
        }

        public boolean containsAccelerationMap(long key) {
            return ((CacheSensorData) this.instance).getAccelerationMapMap().containsKey(Long.valueOf(key));
        }

        public Builder clearAccelerationMap() {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAccelerationMapMap().clear();
            return this;
        }

        public Builder removeAccelerationMap(long key) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAccelerationMapMap().remove(Long.valueOf(key));
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorAccelerationData> getAccelerationMap() {
            return getAccelerationMapMap();
        }

        public Map<Long, CacheSensorAccelerationData> getAccelerationMapMap() {
            return Collections.unmodifiableMap(((CacheSensorData) this.instance).getAccelerationMapMap());
        }

        public CacheSensorAccelerationData getAccelerationMapOrDefault(long key, CacheSensorAccelerationData defaultValue) {
            Map<Long, CacheSensorAccelerationData> map = ((CacheSensorData) this.instance).getAccelerationMapMap();
            return map.containsKey(Long.valueOf(key)) ? (CacheSensorAccelerationData) map.get(Long.valueOf(key)) : defaultValue;
        }

        public CacheSensorAccelerationData getAccelerationMapOrThrow(long key) {
            Map<Long, CacheSensorAccelerationData> map = ((CacheSensorData) this.instance).getAccelerationMapMap();
            if (map.containsKey(Long.valueOf(key))) {
                return (CacheSensorAccelerationData) map.get(Long.valueOf(key));
            }
            throw new IllegalArgumentException();
        }

        /**
         * Keys are longs but go on the wire as uint64, so a negative key is kept and round-trips
         * as the same long.
         */
        public Builder putAccelerationMap(long key, CacheSensorAccelerationData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAccelerationMapMap().put(Long.valueOf(key), value);
            return this;
        }

        public Builder putAllAccelerationMap(Map<Long, CacheSensorAccelerationData> values) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAccelerationMapMap().putAll(values);
            return this;
        }

        /**
         * The attitude accessors mirror the rotation ones, for field 4.
         */
        public int getAttitudeMapCount() {
            return ((CacheSensorData) this.instance).getAttitudeMapMap().size();
        }

        public boolean containsAttitudeMap(long key) {
            return ((CacheSensorData) this.instance).getAttitudeMapMap().containsKey(Long.valueOf(key));
        }

        public Builder clearAttitudeMap() {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAttitudeMapMap().clear();
            return this;
        }

        public Builder removeAttitudeMap(long key) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAttitudeMapMap().remove(Long.valueOf(key));
            return this;
        }

        @Deprecated
        public Map<Long, CacheSensorAttitudeData> getAttitudeMap() {
            return getAttitudeMapMap();
        }

        public Map<Long, CacheSensorAttitudeData> getAttitudeMapMap() {
            return Collections.unmodifiableMap(((CacheSensorData) this.instance).getAttitudeMapMap());
        }

        public CacheSensorAttitudeData getAttitudeMapOrDefault(long key, CacheSensorAttitudeData defaultValue) {
            Map<Long, CacheSensorAttitudeData> map = ((CacheSensorData) this.instance).getAttitudeMapMap();
            return map.containsKey(Long.valueOf(key)) ? (CacheSensorAttitudeData) map.get(Long.valueOf(key)) : defaultValue;
        }

        public CacheSensorAttitudeData getAttitudeMapOrThrow(long key) {
            Map<Long, CacheSensorAttitudeData> map = ((CacheSensorData) this.instance).getAttitudeMapMap();
            if (map.containsKey(Long.valueOf(key))) {
                return (CacheSensorAttitudeData) map.get(Long.valueOf(key));
            }
            throw new IllegalArgumentException();
        }

        /**
         * A null value throws before copyOnWrite; an existing key is overwritten.
         */
        public Builder putAttitudeMap(long key, CacheSensorAttitudeData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAttitudeMapMap().put(Long.valueOf(key), value);
            return this;
        }

        public Builder putAllAttitudeMap(Map<Long, CacheSensorAttitudeData> values) {
            copyOnWrite();
            ((CacheSensorData) this.instance).getMutableAttitudeMapMap().putAll(values);
            return this;
        }
    }

    /**
     * Entry layout for the rotation map: a uint64 key defaulting to 0 and the empty rotation
     * record as the default value. writeTo, getSerializedSize and stream parsing all use it.
     */
    private static final class RotationMapDefaultEntryHolder {
        static final MapEntryLite<Long, CacheSensorRotationData> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT64, Long.valueOf(0), WireFormat.FieldType.MESSAGE, CacheSensorRotationData.getDefaultInstance());
    }

    /**
     * Entry layout for the rotation-rate map. It has the same key type as the others, and its
     * value defaults to the empty rotation-rate record.
     */
    private static final class RotationRateMapDefaultEntryHolder {
        static final MapEntryLite<Long, CacheSensorRotationRateData> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.UINT64, Long.valueOf(0), WireFormat.FieldType.MESSAGE, CacheSensorRotationRateData.getDefaultInstance());
    }

    /**
     * Private, so instances come only from the default instance, NEW_MUTABLE_INSTANCE, parsing or
     * the Builder.
     */
    private CacheSensorData() {
    }

    /**
     * Returns the field as is, possibly the frozen shared empty map. Callers must only read
     * through it.
     */
    private MapFieldLite<Long, CacheSensorRotationData> internalGetRotationMap() {
        return this.rotationMap_;
    }

    /**
     * On a fresh instance, rotationMap_ is the frozen empty map. The first write replaces it with
     * a mutable copy, so the shared empty map and any frozen message map stay unchanged. Later
     * calls reuse the copy.
     */
    private MapFieldLite<Long, CacheSensorRotationData> internalGetMutableRotationMap() {
        if (!this.rotationMap_.isMutable()) {
            this.rotationMap_ = this.rotationMap_.mutableCopy();
        }
        return this.rotationMap_;
    }

    /**
     * Entry count of the rotation map; 0 when nothing was put or parsed.
     */
    public int getRotationMapCount() {
        return internalGetRotationMap().size();
    }

    public boolean containsRotationMap(long key) {
        return internalGetRotationMap().containsKey(Long.valueOf(key));
    }

    @Deprecated
    public Map<Long, CacheSensorRotationData> getRotationMap() {
        return getRotationMapMap();
    }

    /**
     * An unmodifiable wrapper over the live field, not a snapshot; put or remove through it throws
     * UnsupportedOperationException.
     */
    public Map<Long, CacheSensorRotationData> getRotationMapMap() {
        return Collections.unmodifiableMap(internalGetRotationMap());
    }

    /**
     * Same containsKey-then-get lookup as the builder's version, so a stored value always beats
     * defaultValue.
     */
    public CacheSensorRotationData getRotationMapOrDefault(long key, CacheSensorRotationData defaultValue) {
        MapFieldLite<Long, CacheSensorRotationData> map = internalGetRotationMap();
        return map.containsKey(Long.valueOf(key)) ? (CacheSensorRotationData) map.get(Long.valueOf(key)) : defaultValue;
    }

    public CacheSensorRotationData getRotationMapOrThrow(long key) {
        MapFieldLite<Long, CacheSensorRotationData> map = internalGetRotationMap();
        if (map.containsKey(Long.valueOf(key))) {
            return (CacheSensorRotationData) map.get(Long.valueOf(key));
        }
        throw new IllegalArgumentException();
    }

    /**
     * Private and used only by the Builder, after copyOnWrite has made this instance safe to
     * change.
     */
    private Map<Long, CacheSensorRotationData> getMutableRotationMapMap() {
        return internalGetMutableRotationMap();
    }

    private MapFieldLite<Long, CacheSensorRotationRateData> internalGetRotationRateMap() {
        return this.rotationRateMap_;
    }

    /**
     * Copies the rotation-rate map on first write, for the same reason as the rotation map.
     */
    private MapFieldLite<Long, CacheSensorRotationRateData> internalGetMutableRotationRateMap() {
        if (!this.rotationRateMap_.isMutable()) {
            this.rotationRateMap_ = this.rotationRateMap_.mutableCopy();
        }
        return this.rotationRateMap_;
    }

    public int getRotationRateMapCount() {
        return internalGetRotationRateMap().size();
    }

    public boolean containsRotationRateMap(long key) {
        return internalGetRotationRateMap().containsKey(Long.valueOf(key));
    }

    @Deprecated
    public Map<Long, CacheSensorRotationRateData> getRotationRateMap() {
        return getRotationRateMapMap();
    }

    /**
     * Read-only live view of the rotation-rate map.
     */
    public Map<Long, CacheSensorRotationRateData> getRotationRateMapMap() {
        return Collections.unmodifiableMap(internalGetRotationRateMap());
    }

    public CacheSensorRotationRateData getRotationRateMapOrDefault(long key, CacheSensorRotationRateData defaultValue) {
        MapFieldLite<Long, CacheSensorRotationRateData> map = internalGetRotationRateMap();
        return map.containsKey(Long.valueOf(key)) ? (CacheSensorRotationRateData) map.get(Long.valueOf(key)) : defaultValue;
    }

    /**
     * Throws IllegalArgumentException for an absent key.
     */
    public CacheSensorRotationRateData getRotationRateMapOrThrow(long key) {
        MapFieldLite<Long, CacheSensorRotationRateData> map = internalGetRotationRateMap();
        if (map.containsKey(Long.valueOf(key))) {
            return (CacheSensorRotationRateData) map.get(Long.valueOf(key));
        }
        throw new IllegalArgumentException();
    }

    private Map<Long, CacheSensorRotationRateData> getMutableRotationRateMapMap() {
        return internalGetMutableRotationRateMap();
    }

    private MapFieldLite<Long, CacheSensorAccelerationData> internalGetAccelerationMap() {
        return this.accelerationMap_;
    }

    /**
     * Copies the acceleration map on first write, so a frozen map is never changed in place.
     */
    private MapFieldLite<Long, CacheSensorAccelerationData> internalGetMutableAccelerationMap() {
        if (!this.accelerationMap_.isMutable()) {
            this.accelerationMap_ = this.accelerationMap_.mutableCopy();
        }
        return this.accelerationMap_;
    }

    public int getAccelerationMapCount() {
        return internalGetAccelerationMap().size();
    }

    public boolean containsAccelerationMap(long key) {
        return internalGetAccelerationMap().containsKey(Long.valueOf(key));
    }

    @Deprecated
    public Map<Long, CacheSensorAccelerationData> getAccelerationMap() {
        return getAccelerationMapMap();
    }

    /**
     * Read-only live view of the acceleration map.
     */
    public Map<Long, CacheSensorAccelerationData> getAccelerationMapMap() {
        return Collections.unmodifiableMap(internalGetAccelerationMap());
    }

    public CacheSensorAccelerationData getAccelerationMapOrDefault(long key, CacheSensorAccelerationData defaultValue) {
        MapFieldLite<Long, CacheSensorAccelerationData> map = internalGetAccelerationMap();
        return map.containsKey(Long.valueOf(key)) ? (CacheSensorAccelerationData) map.get(Long.valueOf(key)) : defaultValue;
    }

    /**
     * Throws IllegalArgumentException for an absent key.
     */
    public CacheSensorAccelerationData getAccelerationMapOrThrow(long key) {
        MapFieldLite<Long, CacheSensorAccelerationData> map = internalGetAccelerationMap();
        if (map.containsKey(Long.valueOf(key))) {
            return (CacheSensorAccelerationData) map.get(Long.valueOf(key));
        }
        throw new IllegalArgumentException();
    }

    private Map<Long, CacheSensorAccelerationData> getMutableAccelerationMapMap() {
        return internalGetMutableAccelerationMap();
    }

    private MapFieldLite<Long, CacheSensorAttitudeData> internalGetAttitudeMap() {
        return this.attitudeMap_;
    }

    /**
     * Copies the attitude map on first write, so a frozen map is never changed in place.
     */
    private MapFieldLite<Long, CacheSensorAttitudeData> internalGetMutableAttitudeMap() {
        if (!this.attitudeMap_.isMutable()) {
            this.attitudeMap_ = this.attitudeMap_.mutableCopy();
        }
        return this.attitudeMap_;
    }

    public int getAttitudeMapCount() {
        return internalGetAttitudeMap().size();
    }

    public boolean containsAttitudeMap(long key) {
        return internalGetAttitudeMap().containsKey(Long.valueOf(key));
    }

    @Deprecated
    public Map<Long, CacheSensorAttitudeData> getAttitudeMap() {
        return getAttitudeMapMap();
    }

    /**
     * Read-only live view of the attitude map.
     */
    public Map<Long, CacheSensorAttitudeData> getAttitudeMapMap() {
        return Collections.unmodifiableMap(internalGetAttitudeMap());
    }

    public CacheSensorAttitudeData getAttitudeMapOrDefault(long key, CacheSensorAttitudeData defaultValue) {
        MapFieldLite<Long, CacheSensorAttitudeData> map = internalGetAttitudeMap();
        return map.containsKey(Long.valueOf(key)) ? (CacheSensorAttitudeData) map.get(Long.valueOf(key)) : defaultValue;
    }

    /**
     * Throws IllegalArgumentException for an absent key.
     */
    public CacheSensorAttitudeData getAttitudeMapOrThrow(long key) {
        MapFieldLite<Long, CacheSensorAttitudeData> map = internalGetAttitudeMap();
        if (map.containsKey(Long.valueOf(key))) {
            return (CacheSensorAttitudeData) map.get(Long.valueOf(key));
        }
        throw new IllegalArgumentException();
    }

    private Map<Long, CacheSensorAttitudeData> getMutableAttitudeMapMap() {
        return internalGetMutableAttitudeMap();
    }

    /**
     * Writes each entry as a length-delimited nested message holding key and value. Fields go in
     * order 1 to 4, and entries within a map follow the map's iteration order. Empty maps write
     * nothing, so the default instance serializes to zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        for (Map.Entry<Long, CacheSensorRotationData> entry : internalGetRotationMap().entrySet()) {
            RotationMapDefaultEntryHolder.defaultEntry.serializeTo(output, ROTATION_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorRotationRateData> entry : internalGetRotationRateMap().entrySet()) {
            RotationRateMapDefaultEntryHolder.defaultEntry.serializeTo(output, ROTATION_RATE_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorAccelerationData> entry : internalGetAccelerationMap().entrySet()) {
            AccelerationMapDefaultEntryHolder.defaultEntry.serializeTo(output, ACCELERATION_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorAttitudeData> entry : internalGetAttitudeMap().entrySet()) {
            AttitudeMapDefaultEntryHolder.defaultEntry.serializeTo(output, ATTITUDE_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Must count exactly the bytes writeTo produces, since length-prefixed and delimited writers
     * rely on it. A cached value other than -1 means the size was already computed.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each term includes the outer tag, the length prefix, and the nested key and value
        // fields. For key 5 with an empty rotation record: key tag 1 + varint 1, value tag 1 +
        // length 1 gives 4 inner bytes, plus outer tag 1 and length 1, so 6.
        for (Map.Entry<Long, CacheSensorRotationData> entry : internalGetRotationMap().entrySet()) {
            size += RotationMapDefaultEntryHolder.defaultEntry.computeMessageSize(ROTATION_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorRotationRateData> entry : internalGetRotationRateMap().entrySet()) {
            size += RotationRateMapDefaultEntryHolder.defaultEntry.computeMessageSize(ROTATION_RATE_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorAccelerationData> entry : internalGetAccelerationMap().entrySet()) {
            size += AccelerationMapDefaultEntryHolder.defaultEntry.computeMessageSize(ACCELERATION_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, CacheSensorAttitudeData> entry : internalGetAttitudeMap().entrySet()) {
            size += AttitudeMapDefaultEntryHolder.defaultEntry.computeMessageSize(ATTITUDE_MAP_FIELD_NUMBER, entry.getKey(), entry.getValue());
        }
        // Caching is sound only because a message is not changed after it is built; builder writes
        // go through copyOnWrite first.
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload uses DEFAULT_INSTANCE as the prototype and leaves the byte reading
     * to the protobuf runtime, which ends in the MERGE_FROM_STREAM branch below. Malformed input
     * raises InvalidProtocolBufferException.
     */
    public static CacheSensorData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, CodedInputStream.newInstance(data));
    }

    public static CacheSensorData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, CodedInputStream.newInstance(data), extensionRegistry);
    }

    public static CacheSensorData parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CacheSensorData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CacheSensorData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CacheSensorData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CacheSensorData parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CacheSensorData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then parses just that many bytes. This lets several
     * messages share one stream.
     */
    public static CacheSensorData parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CacheSensorData) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CacheSensorData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CacheSensorData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CacheSensorData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CacheSensorData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance; the builder copies before its first write, so the
     * default stays frozen.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merges prototype into a fresh builder; later changes to the builder do not affect prototype.
     */
    public static Builder newBuilder(CacheSensorData prototype) {
        return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * The protobuf lite runtime calls this single dispatcher for instance creation, freezing,
     * merging, stream parsing and parser lookup. Branches that break instead of returning end at
     * the final return of DEFAULT_INSTANCE.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        CodedInputStream input;
        ExtensionRegistryLite extensionRegistry;
        boolean done;
        int tag;
        switch (method) {
            // Returns an empty, unfrozen instance; its maps are still the shared empty field until
            // first written.
            case NEW_MUTABLE_INSTANCE:
                return new CacheSensorData();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Freezes all four maps, so any later write must go through mutableCopy. The static
            // block runs this on DEFAULT_INSTANCE.
            case MAKE_IMMUTABLE:
                this.rotationMap_.makeImmutable();
                this.rotationRateMap_.makeImmutable();
                this.accelerationMap_.makeImmutable();
                this.attitudeMap_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Combines each of the four maps with the matching map of other through the visitor
            // and returns this.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                CacheSensorData other = (CacheSensorData) arg1;
                this.rotationMap_ = visitor.visitMap(this.rotationMap_, other.internalGetRotationMap());
                this.rotationRateMap_ = visitor.visitMap(this.rotationRateMap_, other.internalGetRotationRateMap());
                this.accelerationMap_ = visitor.visitMap(this.accelerationMap_, other.internalGetAccelerationMap());
                this.attitudeMap_ = visitor.visitMap(this.attitudeMap_, other.internalGetAttitudeMap());
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            // Reads tags until the end of input, routing each known tag to the matching map and
            // skipping unknown fields. Entries merge into maps that may already hold data, so
            // parsing onto a non-empty message adds to it.
            case MERGE_FROM_STREAM:
                input = (CodedInputStream) arg0;
                extensionRegistry = (ExtensionRegistryLite) arg1;
                done = false;
                while (!done) {
                    try {
                        tag = input.readTag();
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // The map may still be the frozen shared empty map, so it is copied
                            // before parseInto writes into it.
                            if (!this.rotationMap_.isMutable()) {
                                this.rotationMap_ = this.rotationMap_.mutableCopy();
                            }
                            // Reads one length-delimited entry and puts it into the map; a key
                            // seen twice keeps the later value.
                            RotationMapDefaultEntryHolder.defaultEntry.parseInto(this.rotationMap_, input, extensionRegistry);
                        } else if (tag == 18) {
                            if (!this.rotationRateMap_.isMutable()) {
                                this.rotationRateMap_ = this.rotationRateMap_.mutableCopy();
                            }
                            RotationRateMapDefaultEntryHolder.defaultEntry.parseInto(this.rotationRateMap_, input, extensionRegistry);
                        } else if (tag == 26) {
                            if (!this.accelerationMap_.isMutable()) {
                                this.accelerationMap_ = this.accelerationMap_.mutableCopy();
                            }
                            AccelerationMapDefaultEntryHolder.defaultEntry.parseInto(this.accelerationMap_, input, extensionRegistry);
                        } else if (tag != 34) {
                            // unknown field: stop once it can no longer be skipped
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            // Only tag 34, field 4 (attitude), reaches this branch; it is copied
                            // before writing, like the other maps.
                            if (!this.attitudeMap_.isMutable()) {
                                this.attitudeMap_ = this.attitudeMap_.mutableCopy();
                            }
                            AttitudeMapDefaultEntryHolder.defaultEntry.parseInto(this.attitudeMap_, input, extensionRegistry);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message to the exception and wraps it
                        // unchecked, because dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Turns a plain I/O failure into InvalidProtocolBufferException with the
                        // same message, keeping the partial message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            // Falls through to the final return, which yields DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking: the unlocked check skips the lock once PARSER is set,
                // and the second check inside stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (CacheSensorData.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any operation not handled above is rejected instead of silently returning the
                // default instance.
                throw new UnsupportedOperationException();
        }
        // Reached after MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE;
    }

    /**
     * The returned instance is frozen and empty; use newBuilder to make a changed copy.
     */
    public static CacheSensorData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CacheSensorData> parser() {
        // Goes through the GET_PARSER branch above, so every call after the first returns the same
        // parser object.
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Freezes the shared default's maps at class load, before any builder or parser can use it
        // as a prototype.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
