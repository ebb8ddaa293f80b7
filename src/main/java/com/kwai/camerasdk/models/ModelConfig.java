/*
 * Holds model settings as a protocol buffer lite message: three flags, two integers and a repeated
 * list of strings. Callers build one through newBuilder, whose setters copy the builder's instance
 * before changing it and then call the private setters here. The message serializes through
 * writeTo, is sized by getSerializedSize, and parses back through dynamicMethod. The strings list
 * starts as the shared empty list and is copied to a mutable list before any addition;
 * MAKE_IMMUTABLE freezes it once the message is built.
 */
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

public final class ModelConfig extends GeneratedMessageLite<ModelConfig, ModelConfig.Builder> implements ModelConfigOrBuilder {
    private static volatile Parser<com.kwai.camerasdk.models.ModelConfig> parser;
    private static final com.kwai.camerasdk.models.ModelConfig defaultInstance = new com.kwai.camerasdk.models.ModelConfig();
    private int bitField_;
    private int priority_;
    private boolean active_;
    /**
     * Starts as the shared empty list. It must be copied, through ensureItemsIsMutable or the
     * parse path, before any add, because shared and frozen lists reject changes.
     */
    private Internal.ProtobufList<String> items_;
    private int timeout_;
    private boolean verbose_;
    private boolean debug_;

    static {
        defaultInstance.makeImmutable();
    }

    private ModelConfig() {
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

    /**
     * Copying only when the list is frozen keeps the shared empty list, and the lists of already
     * built messages, unchanged. A second call on an already copied list does nothing.
     */
    private void ensureItemsIsMutable() {
        if (!this.items_.isModifiable()) {
            this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
        }

    }

    /**
     * Appends each value after the items already present, in iteration order.
     */
    private void addAllItems(Iterable<String> values) {
        this.ensureItemsIsMutable();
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

        // Each string is written as its own field-3 record, so an empty list writes nothing and
        // the order of items is kept on the wire.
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

            // Example: items "ab" and "c" give dataSize (1 + 2) + (1 + 1) = 5, one length byte
            // plus the UTF-8 bytes for each. The next line adds one tag byte per item, for 7 bytes
            // in all.
            int dataSize = 0;

            for(int i = 0; i < this.items_.size(); ++i) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.items_.get(i));
            }

            size = size + dataSize;
            // Tag 26 for field 3 fits in one byte, hence the factor 1. A field number above 15
            // would need two tag bytes per item.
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

    /**
     * Builders start from the frozen default instance, and the first setter call copies it.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.kwai.camerasdk.models.ModelConfig();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                // Freezes the strings list, so any later add on this message must copy the list
                // first.
                this.items_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                com.kwai.camerasdk.models.ModelConfig other = (com.kwai.camerasdk.models.ModelConfig)arg1;
                // Scalars follow the non-default rule. Merging priority 0 into 4 keeps 4, and
                // merging 7 gives 7. A false flag never clears a true one.
                this.priority_ = visitor.visitInt(this.priority_ != 0, this.priority_, other.priority_ != 0, other.priority_);
                this.active_ = visitor.visitBoolean(this.active_, this.active_, other.active_, other.active_);
                // Under a merge visitor, the other list's items are appended to this list rather
                // than replacing it.
                this.items_ = visitor.visitList(this.items_, other.items_);
                this.timeout_ = visitor.visitInt(this.timeout_ != 0, this.timeout_, other.timeout_ != 0, other.timeout_);
                this.verbose_ = visitor.visitBoolean(this.verbose_, this.verbose_, other.verbose_, other.verbose_);
                this.debug_ = visitor.visitBoolean(this.debug_, this.debug_, other.debug_, other.debug_);
                // The bits are combined only when merging; other visitors leave them as they are.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField_ |= other.bitField_;
                }

                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                done = false;

                while(!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.priority_ = input.readInt32();
                        } else if (tag == 16) {
                            this.active_ = input.readBool();
                        } else if (tag == 26) {
                            String s = input.readStringRequireUtf8();
                            // The list may still be the frozen default or a frozen copy, so it is
                            // copied before the first add of a parse.
                            if (!this.items_.isModifiable()) {
                                this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                            }

                            this.items_.add(s);
                        } else if (tag == 32) {
                            this.timeout_ = input.readInt32();
                        } else if (tag == 40) {
                            this.verbose_ = input.readBool();
                        } else if (tag == 48) {
                            this.debug_ = input.readBool();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // Parsing falls through to this case once the loop ends; the parsed data stays in this
            // instance.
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

    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.ModelConfig, Builder> implements ModelConfigOrBuilder {
        private Builder() {
            super(com.kwai.camerasdk.models.ModelConfig.defaultInstance);
        }

        /**
         * Each setter copies the instance on the first change after a build, so messages already
         * built from this builder keep their values.
         */
        public Builder setPriority(int value) {
            this.copyOnWrite();
            instance.setPriority(value);
            return this;
        }

        public Builder setActive(boolean value) {
            this.copyOnWrite();
            instance.setActive(value);
            return this;
        }

        public Builder addAllItems(Iterable<String> values) {
            this.copyOnWrite();
            instance.addAllItems(values);
            return this;
        }

        public Builder setTimeout(int value) {
            this.copyOnWrite();
            instance.setTimeout(value);
            return this;
        }

        public Builder setVerbose(boolean value) {
            this.copyOnWrite();
            instance.setVerbose(value);
            return this;
        }

        public Builder setDebug(boolean value) {
            this.copyOnWrite();
            instance.setDebug(value);
            return this;
        }
    }
}
