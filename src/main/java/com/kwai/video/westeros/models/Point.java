/*
 * Holds a two-float point as a protobuf lite message, with x and y sent as fields 1 and 2, each a
 * 4-byte fixed32 float. Callers cannot change a Point; the private setters run only through
 * Builder, which copies its wrapped instance before each change. The static parseFrom overloads
 * hand DEFAULT_INSTANCE to the library, which calls dynamicMethod to make a new mutable Point,
 * read tags into it and freeze it. writeTo and getSerializedSize skip any field equal to zero, so
 * a default point encodes to zero bytes.
 */
package com.kwai.video.westeros.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final  class Point extends
        GeneratedMessageLite<Point, Point.Builder> implements
        PointOrBuilder {
    private Point() {
    }
    /**
     * Field number of x; with fixed32 wire type 5 it forms the tag (1 << 3) | 5 = 13 matched in
     * MERGE_FROM_STREAM.
     */
    public static final int X_FIELD_NUMBER = 1;
    /**
     * Backing value of x; stays 0F until set through Builder or read from a stream.
     */
    private float x_;
    /**
     * <pre>
     * 点X
     * </pre>
     *
     * <code>float x = 1;</code>
     */
    @Override
    public float getX() {
        return x_;
    }
    /**
     * <pre>
     * 点X
     * </pre>
     *
     * <code>float x = 1;</code>
     */
    private void setX(float value) {

        // Called only from Builder.setX, right after copyOnWrite, so a Point handed out earlier
        // keeps its value.
        x_ = value;
    }
    /**
     * <pre>
     * 点X
     * </pre>
     *
     * <code>float x = 1;</code>
     */
    private void clearX() {

        // Resetting to 0F means writeTo leaves x out entirely.
        x_ = 0F;
    }

    /**
     * Tag for y is (2 << 3) | 5 = 21, the case matched in MERGE_FROM_STREAM.
     */
    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    /**
     * <pre>
     * 点Y
     * </pre>
     *
     * <code>float y = 2;</code>
     */
    @Override
    public float getY() {
        return y_;
    }
    /**
     * <pre>
     * 点Y
     * </pre>
     *
     * <code>float y = 2;</code>
     */
    private void setY(float value) {

        y_ = value;
    }
    /**
     * <pre>
     * 点Y
     * </pre>
     *
     * <code>float y = 2;</code>
     */
    private void clearY() {

        y_ = 0F;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // A field equal to 0F is omitted; since -0.0F == 0F in Java, negative zero is dropped too,
        // while NaN is written.
        if (x_ != 0F) {
            output.writeFloat(1, x_);
        }
        if (y_ != 0F) {
            output.writeFloat(2, y_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Size cached by an earlier call; -1 means not yet computed, and the cache holds because a
        // built Point does not change.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each present float costs 1 tag byte plus 4 data bytes, so x = 1.5F, y = 0F gives 5, and
        // both nonzero gives 10.
        if (x_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(1, x_);
        }
        if (y_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(2, y_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Point parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload passes DEFAULT_INSTANCE as the template the library copies into
        // a new mutable Point before reading.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Point parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Point parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Point parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Point parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Point parseFrom(ByteBuffer input)
            throws InvalidProtocolBufferException {
        // The buffer is wrapped in a CodedInputStream so it takes the same path as the
        // CodedInputStream overloads.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, CodedInputStream.newInstance(input));
    }

    public static Point parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Point parseFrom(ByteBuffer input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, CodedInputStream.newInstance(input), extensionRegistry);
    }

    public static Point parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        // Reads a varint length prefix first, then parses that many bytes, which lets several
        // Points follow each other in one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Point parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Point parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Point parseFrom(
            com.google.protobuf.CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance yields a Builder wrapping DEFAULT_INSTANCE until the
        // first change makes a copy.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Point prototype) {
        // Merging follows the VISIT rule, so only the prototype's nonzero fields are copied; on a
        // fresh builder the result equals the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for building a Point; getters read the wrapped instance and setters return
     * this for chaining.
     */
    public static final  class Builder extends
            GeneratedMessageLite.Builder<
                    Point, Builder> implements
            PointOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * 点X
         * </pre>
         *
         * <code>float x = 1;</code>
         */
        @Override
        public float getX() {
            return instance.getX();
        }
        /**
         * <pre>
         * 点X
         * </pre>
         *
         * <code>float x = 1;</code>
         */
        public Builder setX(float value) {
            // copyOnWrite copies the wrapped instance while it is still shared, such as the
            // default instance or a message already built, so setting x does not alter that
            // message.
            copyOnWrite();
            instance.setX(value);
            return this;
        }
        /**
         * <pre>
         * 点X
         * </pre>
         *
         * <code>float x = 1;</code>
         */
        public Builder clearX() {
            copyOnWrite();
            instance.clearX();
            return this;
        }

        /**
         * <pre>
         * 点Y
         * </pre>
         *
         * <code>float y = 2;</code>
         */
        @Override
        public float getY() {
            return instance.getY();
        }
        /**
         * <pre>
         * 点Y
         * </pre>
         *
         * <code>float y = 2;</code>
         */
        public Builder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }
        /**
         * <pre>
         * 点Y
         * </pre>
         *
         * <code>float y = 2;</code>
         */
        public Builder clearY() {
            copyOnWrite();
            instance.clearY();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The base class calls this with a MethodToInvoke code in place of separate overridden
        // methods.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Point();
            }
            // A non-null result tells the library the message is initialized; Point has no
            // required fields, so this case returns one every time.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: two floats hold no lists or nested messages.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Point other = (Point) arg1;
                // With the merge visitor, a nonzero x in other replaces this x and a zero leaves
                // it unchanged.
                x_ = visitor.visitFloat(x_ != 0F, x_,
                        other.x_ != 0F, other.x_);
                y_ = visitor.visitFloat(y_ != 0F, y_,
                        other.y_ != 0F, other.y_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 means the input is used up; any other tag packs field number and
                        // wire type.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped, so input with extra fields still
                                // parses; skipField returns false on an end-group tag, which stops
                                // the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 13: {

                                // A repeated x in the input overwrites the earlier value, so the
                                // last one wins.
                                x_ = input.readFloat();
                                break;
                            }
                            case 21: {

                                y_ = input.readFloat();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped in RuntimeException with the half-read Point
                        // attached, since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // After the read loop, MERGE_FROM_STREAM falls through to here and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so the parser is built once and
                // later calls skip the lock.
                if (PARSER == null) {
                    synchronized (Point.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            Point>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final Point DEFAULT_INSTANCE;
    static {
        // Created when the class loads and frozen, then shared by parsers, builders and
        // getDefaultInstance.
        DEFAULT_INSTANCE = new Point();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Point> PARSER;

    public static com.google.protobuf.Parser<Point> parser() {
        // Goes through dynamicMethod's GET_PARSER case, which creates the parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
