/*
 * Carries nine scalar tuning values as a protobuf-lite message with proto3-style defaults: zero,
 * 0.0f and false mean unset and are never written. Values are set through the Builder, whose
 * setters copy the held instance before calling the private setters. locked_ has no setter and
 * changes only through parsing or merging. writeTo and getSerializedSize test the same fields in
 * the same order, so a field added to one must be added to the other. dynamicMethod reads fields
 * back by tag, combines two messages through a visitor, and hands out the lazily built parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TuningParams extends GeneratedMessageLite<TuningParams, TuningParams.Builder> implements TuningParamsOrBuilder {
    /**
     * Frozen all-default message; newBuilder, the Builder and the parser all start from it.
     */
    private static final TuningParams DEFAULT_INSTANCE = new TuningParams();
    private static volatile Parser<TuningParams> PARSER;
    /**
     * Written as uint32, so a negative count is encoded as a large unsigned value.
     */
    private int count_;
    private boolean enabled_;
    private int index_;
    private boolean locked_;
    private float offset_;
    private float ratio_;
    private float strength_;
    private float threshold_;
    private int type_;

    private TuningParams() {
    }

    public int getType() {
        return this.type_;
    }

    /**
     * Private, like the other setters: only the Builder calls them, after copyOnWrite.
     */
    private void setType(int type) {
        this.type_ = type;
    }

    private void setEnabled(boolean enabled) {
        this.enabled_ = enabled;
    }

    public int getCount() {
        return this.count_;
    }

    private void setCount(int count) {
        this.count_ = count;
    }

    public int getIndex() {
        return this.index_;
    }

    private void setIndex(int index) {
        this.index_ = index;
    }

    public float getStrength() {
        return this.strength_;
    }

    private void setStrength(float strength) {
        this.strength_ = strength;
    }

    public float getThreshold() {
        return this.threshold_;
    }

    private void setThreshold(float threshold) {
        this.threshold_ = threshold;
    }

    private void setRatio(float ratio) {
        this.ratio_ = ratio;
    }

    private void setOffset(float offset) {
        this.offset_ = offset;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int type = this.type_;
        // Zero is skipped. A negative type, written as int32, takes ten varint bytes plus one tag
        // byte.
        if (type != 0) {
            codedOutputStream.writeInt32(1, type);
        }
        boolean enabled = this.enabled_;
        if (enabled) {
            codedOutputStream.writeBool(2, enabled);
        }
        boolean locked = this.locked_;
        if (locked) {
            codedOutputStream.writeBool(3, locked);
        }
        int count = this.count_;
        if (count != 0) {
            // uint32 keeps a negative count to five varint bytes: -1 costs 1 + 5 = 6 bytes with
            // its tag.
            codedOutputStream.writeUInt32(4, count);
        }
        int index = this.index_;
        if (index != 0) {
            codedOutputStream.writeUInt32(5, index);
        }
        float strength = this.strength_;
        // Since -0.0f == 0.0f, negative zero is skipped as well, while NaN is not equal to zero
        // and is written.
        if (strength != 0.0f) {
            codedOutputStream.writeFloat(6, strength);
        }
        float threshold = this.threshold_;
        if (threshold != 0.0f) {
            codedOutputStream.writeFloat(7, threshold);
        }
        float ratio = this.ratio_;
        if (ratio != 0.0f) {
            codedOutputStream.writeFloat(8, ratio);
        }
        float offset = this.offset_;
        if (offset != 0.0f) {
            codedOutputStream.writeFloat(9, offset);
        }
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int type = this.type_;
        int offsetSize = 0;
        // Each field's size includes its one-byte tag: type 2, enabled true and strength 0.5f give
        // 2 + 2 + 5 = 9 bytes.
        int size = type != 0 ? 0 + CodedOutputStream.computeInt32Size(1, type) : 0;
        boolean enabled = this.enabled_;
        if (enabled) {
            size += CodedOutputStream.computeBoolSize(2, enabled);
        }
        boolean locked = this.locked_;
        if (locked) {
            size += CodedOutputStream.computeBoolSize(3, locked);
        }
        int count = this.count_;
        if (count != 0) {
            size += CodedOutputStream.computeUInt32Size(4, count);
        }
        int index = this.index_;
        if (index != 0) {
            size += CodedOutputStream.computeUInt32Size(5, index);
        }
        float strength = this.strength_;
        if (strength != 0.0f) {
            size += CodedOutputStream.computeFloatSize(6, strength);
        }
        float threshold = this.threshold_;
        if (threshold != 0.0f) {
            size += CodedOutputStream.computeFloatSize(7, threshold);
        }
        float ratio = this.ratio_;
        if (ratio != 0.0f) {
            size += CodedOutputStream.computeFloatSize(8, ratio);
        }
        float offset = this.offset_;
        if (offset != 0.0f) {
            // Offset is kept apart and added at the end, which gives the same total as adding it
            // to size.
            offsetSize = CodedOutputStream.computeFloatSize(9, offset);
        }
        int totalSize = size + offsetSize;
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    public static Builder newBuilder() {
        // Starts from the frozen default, so every builder begins with all fields unset.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Declared before the switch and reset to true on each call; only the VISIT case uses it.
        boolean otherHasOffset = true;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TuningParams();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze, since every field is a primitive.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                TuningParams tuningParams = (TuningParams) arg1;
                // A field counts as present for the visitor when its value is nonzero, matching
                // what writeTo would emit.
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, tuningParams.type_ != 0, tuningParams.type_);
                boolean enabled = this.enabled_;
                boolean otherEnabled = tuningParams.enabled_;
                // For booleans the value doubles as the presence flag, so false counts as unset.
                this.enabled_ = visitor.visitBoolean(enabled, enabled, otherEnabled, otherEnabled);
                boolean locked = this.locked_;
                boolean otherLocked = tuningParams.locked_;
                this.locked_ = visitor.visitBoolean(locked, locked, otherLocked, otherLocked);
                int count = this.count_;
                boolean hasCount = count != 0;
                int mineCount = count;
                boolean otherHasCount = true;
                if (tuningParams.count_ == 0) {
                    otherHasCount = false;
                }
                this.count_ = visitor.visitInt(hasCount, mineCount, otherHasCount, tuningParams.count_);
                int index = this.index_;
                boolean hasIndex = index != 0;
                int mineIndex = index;
                boolean otherHasIndex = true;
                if (tuningParams.index_ == 0) {
                    otherHasIndex = false;
                }
                this.index_ = visitor.visitInt(hasIndex, mineIndex, otherHasIndex, tuningParams.index_);
                float strength = this.strength_;
                boolean hasStrength = strength != 0.0f;
                float mineStrength = strength;
                boolean otherHasStrength = true;
                // Float presence uses a comparison with 0.0f, so a -0.0f strength also counts as
                // unset.
                if (tuningParams.strength_ == 0.0f) {
                    otherHasStrength = false;
                }
                this.strength_ = visitor.visitFloat(hasStrength, mineStrength, otherHasStrength, tuningParams.strength_);
                float threshold = this.threshold_;
                boolean hasThreshold = threshold != 0.0f;
                float mineThreshold = threshold;
                boolean otherHasThreshold = true;
                if (tuningParams.threshold_ == 0.0f) {
                    otherHasThreshold = false;
                }
                this.threshold_ = visitor.visitFloat(hasThreshold, mineThreshold, otherHasThreshold, tuningParams.threshold_);
                float ratio = this.ratio_;
                boolean hasRatio = ratio != 0.0f;
                float mineRatio = ratio;
                boolean otherHasRatio = true;
                if (tuningParams.ratio_ == 0.0f) {
                    otherHasRatio = false;
                }
                this.ratio_ = visitor.visitFloat(hasRatio, mineRatio, otherHasRatio, tuningParams.ratio_);
                float offset = this.offset_;
                boolean hasOffset = offset != 0.0f;
                float mineOffset = offset;
                if (tuningParams.offset_ == 0.0f) {
                    otherHasOffset = false;
                }
                // otherHasOffset was set at the top of dynamicMethod and cleared just above when
                // the other offset is zero.
                this.offset_ = visitor.visitFloat(hasOffset, mineOffset, otherHasOffset, tuningParams.offset_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (true) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tags 8 to 40 are fields 1 to 5 as varints; 53, 61, 69 and 77 are
                            // fields 6 to 9 as fixed32 floats.
                            if (tag == 8) {
                                // A repeated tag overwrites the earlier value, so the last
                                // occurrence wins.
                                this.type_ = input.readInt32();
                            } else if (tag == 16) {
                                this.enabled_ = input.readBool();
                            } else if (tag == 24) {
                                this.locked_ = input.readBool();
                            } else if (tag == 32) {
                                this.count_ = input.readUInt32();
                            } else if (tag == 40) {
                                this.index_ = input.readUInt32();
                            } else if (tag == 53) {
                                this.strength_ = input.readFloat();
                            } else if (tag == 61) {
                                this.threshold_ = input.readFloat();
                            } else if (tag == 69) {
                                this.ratio_ = input.readFloat();
                            } else if (tag == 77) {
                                this.offset_ = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } else {
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly read message to the parse error and rethrows it
                        // unchecked.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // Returned once the loop ends; the read values are already stored in this message.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: once PARSER is set, the outer read skips the lock.
                if (PARSER == null) {
                    synchronized (TuningParams.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static TuningParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TuningParams> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Runs MAKE_IMMUTABLE on the shared default, which for this class has no lists to freeze.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TuningParams, Builder> implements TuningParamsOrBuilder {
        private Builder() {
            super(TuningParams.DEFAULT_INSTANCE);
        }

        /**
         * Each setter calls copyOnWrite first so the builder writes to its own instance, leaving
         * messages already built from it unchanged, then returns the builder for chaining.
         */
        public Builder setType(int type) {
            copyOnWrite();
            instance.setType(type);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            copyOnWrite();
            instance.setEnabled(enabled);
            return this;
        }

        public Builder setCount(int count) {
            copyOnWrite();
            instance.setCount(count);
            return this;
        }

        public Builder setIndex(int index) {
            copyOnWrite();
            instance.setIndex(index);
            return this;
        }

        /**
         * Passing 0.0f or -0.0f makes the field read as unset, and writeTo then leaves it out.
         */
        public Builder setStrength(float strength) {
            copyOnWrite();
            instance.setStrength(strength);
            return this;
        }

        public Builder setThreshold(float threshold) {
            copyOnWrite();
            instance.setThreshold(threshold);
            return this;
        }

        public Builder setRatio(float ratio) {
            copyOnWrite();
            instance.setRatio(ratio);
            return this;
        }

        public Builder setOffset(float offset) {
            copyOnWrite();
            instance.setOffset(offset);
            return this;
        }
    }
}
