package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Lite protobuf message with five scalar fields and one repeated string field. Builder setters
 * reach the private mutators below.
 */
public final class ModelConfig extends GeneratedMessageLite<ModelConfig, ModelConfig.Builder> implements ModelConfigOrBuilder {
    private static volatile Parser<com.kwai.camerasdk.models.ModelConfig> parser;
    private static final com.kwai.camerasdk.models.ModelConfig defaultInstance = new com.kwai.camerasdk.models.ModelConfig();
    private int bitField_;
    private int priority_;
    private boolean active_;
    /**
     * Starts as the shared empty list and is copied on first write. MAKE_IMMUTABLE freezes it.
     */
    private Internal.ProtobufList<String> items_;
    private int timeout_;
    private boolean verbose_;
    private boolean debug_;

    static {
        defaultInstance.makeImmutable();
    }

    private ModelConfig() {
        // The empty list is immutable, so every add path must first call ensureItemsIsMutable or
        // perform the same copy.
        this.items_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void setPriority(int value) {
        this.priority_ = value;
    }

    private void setActive(boolean value) {
        this.active_ = value;
    }

    public List<String> getItemsList() {
        return this.items_;
    }

    private void ensureItemsIsMutable() {
        // A frozen list, such as one shared with the default instance or a built message, is
        // replaced by a private mutable copy before any change.
        if (!this.items_.isModifiable()) {
            this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
        }

    }

    private void addAllItems(Iterable<String> values) {
        this.ensureItemsIsMutable();
        // Adds every element of values in order. Duplicates are kept, because a repeated field is
        // a plain list.
        AbstractMessageLite.addAll(values, this.items_);
    }

    private void setTimeout(int value) {
        this.timeout_ = value;
    }

    private void setVerbose(boolean value) {
        this.verbose_ = value;
    }

    private void setDebug(boolean value) {
        this.debug_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.priority_ != 0) {
            output.writeInt32(1, this.priority_);
        }

        if (this.active_) {
            output.writeBool(2, this.active_);
        }

        // Each element is written as its own field-3 entry, so an empty list writes nothing and
        // order is preserved.
        for(int i = 0; i < this.items_.size(); ++i) {
            output.writeString(3, this.items_.get(i));
        }

        if (this.timeout_ != 0) {
            output.writeInt32(4, this.timeout_);
        }

        if (this.verbose_) {
            output.writeBool(5, this.verbose_);
        }

        if (this.debug_) {
            output.writeBool(6, this.debug_);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.priority_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, this.priority_);
            }

            if (this.active_) {
                size += CodedOutputStream.computeBoolSize(2, this.active_);
            }

            // dataSize counts only the string bodies and their length prefixes. Tags are added
            // separately below.
            int dataSize = 0;

            for(int i = 0; i < this.items_.size(); ++i) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.items_.get(i));
            }

            size = size + dataSize;
            // Tag 26 for field 3 fits in one byte, so each element adds 1. For example, the items
            // "ab" and "c" take (1+2)+(1+1) body bytes plus 2 tag bytes, 7 in all.
            size = size + 1 * this.getItemsList().size();
            if (this.timeout_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, this.timeout_);
            }

            if (this.verbose_) {
                size += CodedOutputStream.computeBoolSize(5, this.verbose_);
            }

            if (this.debug_) {
                size += CodedOutputStream.computeBoolSize(6, this.debug_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.kwai.camerasdk.models.ModelConfig();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "priority_", "active_", "items_", "timeout_", "verbose_", "debug_",
                };
                String info =
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0004\u0002\u0007\u0003\u021a"
                        + "\u0004\u0004\u0005\u0007\u0006\u0007";
                return newMessageInfo(defaultInstance, info, objects);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                if (parser == null) {
                    synchronized(com.kwai.camerasdk.models.ModelConfig.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Every setter calls copyOnWrite first, so a message already returned by build() is never
     * changed afterwards.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.ModelConfig, Builder> implements ModelConfigOrBuilder {
        private Builder() {
            super(com.kwai.camerasdk.models.ModelConfig.defaultInstance);
        }

        public Builder setPriority(int value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).setPriority(value);
            return this;
        }

        public Builder setActive(boolean value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).setActive(value);
            return this;
        }

        /**
         * Appends to any items already present rather than replacing them.
         */
        public Builder addAllItems(Iterable<String> values) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).addAllItems(values);
            return this;
        }

        public Builder setTimeout(int value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).setTimeout(value);
            return this;
        }

        public Builder setVerbose(boolean value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).setVerbose(value);
            return this;
        }

        public Builder setDebug(boolean value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.ModelConfig)this.instance).setDebug(value);
            return this;
        }
    }
}
