/*
 * Defines six flat protobuf messages and two sets of int constants. Every message follows one
 * cycle: the constructor calls clear to set defaults, and writeTo emits only fields that differ
 * from those defaults, in field-number order. computeSerializedSize adds up the same fields under
 * identical tests, and mergeFrom reads tags until the input ends, overwriting scalars and skipping
 * unknown fields. The only state shared between the classes is InternalNano.LAZY_INIT_LOCK, taken
 * when each class first builds its empty array. NetworkPackage.mergeFrom is the only reader here
 * that checks a value against its constants.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public interface ClientBase {

    /**
     * SOURCE retention keeps this annotation out of class files; it only groups the constants for
     * compile-time checks on int fields and parameters. The 35 values cover 0 to 34 exactly once
     * and are listed by name, not by number. 0 is UNKNOWN_THIRD_PARTY, which is what an unset int
     * reads as.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdPartyPlatform {
        public static final int BBM = 20;
        public static final int COPY_LINK = 24;
        public static final int EMAIL = 1;
        public static final int FACEBOOK = 8;
        public static final int FACEBOOK_LITE = 30;
        public static final int GOOGLE = 21;
        public static final int GOOGLEPLUS = 28;
        public static final int IM_FRIEND = 25;
        public static final int INSTAGRAM = 16;
        public static final int INSTAGRAM_STORY = 31;
        public static final int KAKAOTALK = 14;
        public static final int KAKAOTALK_STORY = 23;
        public static final int KIK = 15;
        public static final int LINE = 19;
        public static final int MESSENGER = 11;
        public static final int MESSENGER_LITE = 32;
        public static final int MORE = 29;
        public static final int NAVER = 22;
        public static final int PHONE = 2;
        public static final int PINTEREST = 13;
        public static final int QQ = 6;
        public static final int QQ_ZONE = 4;
        public static final int SINA_WEIBO = 7;
        public static final int SMS = 34;
        public static final int TELEGRAM = 27;
        public static final int TWITTER = 9;
        public static final int TWITTER_LITE = 33;
        public static final int UNKNOWN_THIRD_PARTY = 0;
        public static final int VIBER = 18;
        public static final int VK = 17;
        public static final int WECHAT = 5;
        public static final int WECHAT_TIMELINE = 3;
        public static final int WHATS_APP = 10;
        public static final int YOUTUBE = 12;
        public static final int ZALO = 26;
    }

    /**
     * Three strings, an int and two bools, numbered 1 to 6 in the order clear resets them.
     * Declaration order is alphabetical and does not affect the wire layout.
     */
    public static final class ApplicationPackage extends MessageNano {
        /**
         * Zero-length array handed out by emptyArray, so callers can share one instance instead of
         * allocating.
         */
        private static volatile ApplicationPackage[] _emptyArray;
        public String name;
        public String packageName;
        public boolean running;
        public boolean system;
        public int versionCode;
        public String versionName;

        /**
         * Double-checked lazy initialization: the unlocked test skips the lock after first use,
         * and the second test under the lock stops two racing threads from both creating an array.
         * The volatile field makes the finished array visible to threads that take the fast path.
         */
        public static ApplicationPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApplicationPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts from clear so every string is non-null before writeTo calls equals on it.
         */
        public ApplicationPackage() {
            clear();
        }

        public ApplicationPackage clear() {
            this.packageName = "";
            this.name = "";
            this.versionName = "";
            this.versionCode = 0;
            this.system = false;
            this.running = false;
            // -1 marks the cached serialized size as not yet computed.
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields equal to their defaults (empty string, 0, false) are not written. A reader
            // that starts from clear gets the same defaults back, so these values still
            // round-trip.
            if (!this.packageName.equals("")) {
                output.writeString(1, this.packageName);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.versionName.equals("")) {
                output.writeString(3, this.versionName);
            }
            if (this.versionCode != 0) {
                // int32 is sign-extended, so a negative versionCode costs a 10-byte varint, while
                // for example 300 takes two bytes.
                output.writeInt32(4, this.versionCode);
            }
            if (this.system) {
                // Only true ever reaches this call, so the encoded bool is always 1.
                output.writeBool(5, this.system);
            }
            if (this.running) {
                output.writeBool(6, this.running);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            // Must test the same conditions as writeTo, because a nested message's length prefix
            // comes from this total and everything after it depends on that length.
            int size = super.computeSerializedSize();
            if (!this.packageName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (!this.versionName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.versionName);
            }
            if (this.versionCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.versionCode);
            }
            if (this.system) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.system);
            }
            if (this.running) {
                // Returning on the last field is the same as adding it and falling through to the
                // final return.
                return size + CodedOutputByteBufferNano.computeBoolSize(6, this.running);
            }
            return size;
        }

        @Override 
        public ApplicationPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads one field per iteration. Scalars are overwritten, so if a field number appears
            // twice the later value wins.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // A tag is the field number shifted left three bits, ORed with the wire type. 10 =
                // 1<<3|2 is string field 1, 32 = 4<<3|0 is varint field 4, and 40 and 48 are the
                // bools in fields 5 and 6.
                if (tag == 10) {
                    this.packageName = input.readString();
                } else if (tag == 18) {
                    this.name = input.readString();
                } else if (tag == 26) {
                    this.versionName = input.readString();
                } else if (tag == 32) {
                    this.versionCode = input.readInt32();
                } else if (tag == 40) {
                    this.system = input.readBool();
                } else if (tag == 48) {
                    this.running = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses a whole array into a fresh instance; malformed input throws
         * InvalidProtocolBufferNanoException.
         */
        public static ApplicationPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ApplicationPackage(), data);
        }

        /**
         * Reads from the current position until tag 0 or an end-group tag.
         */
        public static ApplicationPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ApplicationPackage().mergeFrom(input);
        }
    }

    /**
     * Three strings: osVersion is field 1, model is field 2 and ua is field 3. Each is omitted
     * from the output when empty.
     */
    public static final class DevicePackage extends MessageNano {
        private static volatile DevicePackage[] _emptyArray;
        public String model;
        public String osVersion;
        public String ua;

        public static DevicePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DevicePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DevicePackage() {
            clear();
        }

        public DevicePackage clear() {
            // Resets all three strings and the cached size, so a cleared instance writes nothing
            // of its own.
            this.osVersion = "";
            this.model = "";
            this.ua = "";
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Strings go out length-prefixed: a tag byte, a varint length, then the UTF-8 bytes.
            // For example, model "ab" takes 1+1+2 = 4 bytes.
            if (!this.osVersion.equals("")) {
                output.writeString(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                output.writeString(2, this.model);
            }
            if (!this.ua.equals("")) {
                output.writeString(3, this.ua);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.osVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
            }
            if (!this.ua.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(3, this.ua);
            }
            return size;
        }

        @Override 
        public DevicePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 10, 18 and 26 are fields 1 to 3 with the length-delimited wire type 2; any
                // other field number falls through to parseUnknownField.
                if (tag == 10) {
                    this.osVersion = input.readString();
                } else if (tag == 18) {
                    this.model = input.readString();
                } else if (tag == 26) {
                    this.ua = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static DevicePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DevicePackage(), data);
        }

        public static DevicePackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new DevicePackage().mergeFrom(input);
        }
    }

    /**
     * A name/value pair of strings in fields 1 and 2.
     */
    public static final class Experiment extends MessageNano {
        private static volatile Experiment[] _emptyArray;
        public String name;
        public String value;

        public static Experiment[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Experiment[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Experiment() {
            clear();
        }

        public Experiment clear() {
            this.name = "";
            this.value = "";
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Empty name and empty value are both left out, so an Experiment with both empty
            // encodes to no bytes of its own.
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.value.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        @Override 
        public Experiment mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // mergeFrom does not clear first. Reading input that carries only value into an
            // instance that already holds a name keeps that name, so use parseFrom or call clear
            // beforehand for a fresh result.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.name = input.readString();
                } else if (tag == 18) {
                    this.value = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Builds a fresh instance, so unlike mergeFrom into an existing object, no earlier values
         * survive.
         */
        public static Experiment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Experiment(), data);
        }

        public static Experiment parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Experiment().mergeFrom(input);
        }
    }

    /**
     * Six strings in fields 1 to 6, in the order clear resets them: deviceId, userId, iuId,
     * globalId, unionId, openId.
     */
    public static final class IdentityPackage extends MessageNano {
        private static volatile IdentityPackage[] _emptyArray;
        public String deviceId;
        public String globalId;
        public String iuId;
        public String openId;
        public String unionId;
        public String userId;

        public static IdentityPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IdentityPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IdentityPackage() {
            clear();
        }

        /**
         * All six ids default to empty rather than null. writeTo and computeSerializedSize call
         * equals on each, so they must stay non-null.
         */
        public IdentityPackage clear() {
            this.deviceId = "";
            this.userId = "";
            this.iuId = "";
            this.globalId = "";
            this.unionId = "";
            this.openId = "";
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each id is written only when non-empty, so an instance with every id empty
            // serializes to no bytes of its own.
            if (!this.deviceId.equals("")) {
                output.writeString(1, this.deviceId);
            }
            if (!this.userId.equals("")) {
                output.writeString(2, this.userId);
            }
            if (!this.iuId.equals("")) {
                output.writeString(3, this.iuId);
            }
            if (!this.globalId.equals("")) {
                output.writeString(4, this.globalId);
            }
            if (!this.unionId.equals("")) {
                output.writeString(5, this.unionId);
            }
            if (!this.openId.equals("")) {
                output.writeString(6, this.openId);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            // Mirrors writeTo's six checks; each present id adds its tag, a length varint and its
            // UTF-8 bytes.
            int size = super.computeSerializedSize();
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
            }
            if (!this.iuId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.iuId);
            }
            if (!this.globalId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.globalId);
            }
            if (!this.unionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.unionId);
            }
            if (!this.openId.equals("")) {
                return size + CodedOutputByteBufferNano.computeStringSize(6, this.openId);
            }
            return size;
        }

        @Override 
        public IdentityPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until tag 0; each string tag overwrites that id, so a later duplicate wins.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // String field n has tag n*8+2, so deviceId (field 1) is 10 and openId (field 6)
                // is 6*8+2 = 50.
                if (tag == 10) {
                    this.deviceId = input.readString();
                } else if (tag == 18) {
                    this.userId = input.readString();
                } else if (tag == 26) {
                    this.iuId = input.readString();
                } else if (tag == 34) {
                    this.globalId = input.readString();
                } else if (tag == 42) {
                    this.unionId = input.readString();
                } else if (tag == 50) {
                    this.openId = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static IdentityPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IdentityPackage(), data);
        }

        public static IdentityPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new IdentityPackage().mergeFrom(input);
        }
    }

    /**
     * Five strings in fields 1 to 5, then two doubles: latitude in field 6 and longitude in field
     * 7.
     */
    public static final class LocationPackage extends MessageNano {
        private static volatile LocationPackage[] _emptyArray;
        public String city;
        public String country;
        public String county;
        public double latitude;
        public double longitude;
        public String province;
        public String street;

        public static LocationPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocationPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LocationPackage() {
            clear();
        }

        public LocationPackage clear() {
            this.country = "";
            this.province = "";
            this.city = "";
            this.county = "";
            this.street = "";
            // 0.0 is the default, so on the wire a coordinate of exactly 0 cannot be told apart
            // from an unset one.
            this.latitude = 0.0d;
            this.longitude = 0.0d;
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The five strings go out first in field order 1 to 5, then the coordinates.
            if (!this.country.equals("")) {
                output.writeString(1, this.country);
            }
            if (!this.province.equals("")) {
                output.writeString(2, this.province);
            }
            if (!this.city.equals("")) {
                output.writeString(3, this.city);
            }
            if (!this.county.equals("")) {
                output.writeString(4, this.county);
            }
            if (!this.street.equals("")) {
                output.writeString(5, this.street);
            }
            // Comparing raw bits means -0.0, whose bits differ from 0.0, counts as non-default and
            // is written. A plain != would treat -0.0 as zero and drop it.
            if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0d)) {
                // A double is always 8 fixed bytes plus a one-byte tag, 9 bytes in all, whatever
                // its value.
                output.writeDouble(6, this.latitude);
            }
            if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0d)) {
                output.writeDouble(7, this.longitude);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.country.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.country);
            }
            if (!this.province.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.province);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.city);
            }
            if (!this.county.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.county);
            }
            if (!this.street.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.street);
            }
            if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0d)) {
                // Uses the same bit test as writeTo so the two stay in step for -0.0.
                size += CodedOutputByteBufferNano.computeDoubleSize(6, this.latitude);
            }
            if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0d)) {
                return size + CodedOutputByteBufferNano.computeDoubleSize(7, this.longitude);
            }
            return size;
        }

        @Override 
        public LocationPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until tag 0 or an end-group tag; a double sent twice keeps the later value.
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.country = input.readString();
                } else if (tag == 18) {
                    this.province = input.readString();
                } else if (tag == 26) {
                    this.city = input.readString();
                } else if (tag == 34) {
                    this.county = input.readString();
                } else if (tag == 42) {
                    this.street = input.readString();
                } else if (tag == 49) {
                    this.latitude = input.readDouble();
                } else if (tag == 57) {
                    this.longitude = input.readDouble();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static LocationPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LocationPackage(), data);
        }

        public static LocationPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new LocationPackage().mergeFrom(input);
        }
    }

    /**
     * An int type limited by mergeFrom to the Type constants, then two strings and a byte array,
     * in fields 1 to 4.
     */
    public static final class NetworkPackage extends MessageNano {
        private static volatile NetworkPackage[] _emptyArray;
        public String ip;
        public byte[] ipv6;
        public String isp;
        public int type;

        /**
         * Seven values, 0 to 6. mergeFrom accepts only these for type, though writeTo sends
         * whatever int type holds.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            public static final int MOBILE_2G = 5;
            public static final int MOBILE_3G = 4;
            public static final int MOBILE_4G = 3;
            public static final int MOBILE_UNKNOWN = 6;
            public static final int NOT_CONNECTED = 1;
            public static final int UNKNOWN_NETWORK = 0;
            public static final int WIFI = 2;
        }

        public static NetworkPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NetworkPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public NetworkPackage() {
            clear();
        }

        /**
         * type 0 equals UNKNOWN_NETWORK, so a cleared instance reads as an unknown network.
         */
        public NetworkPackage clear() {
            this.type = 0;
            this.isp = "";
            this.ip = "";
            // Defaults to the library's shared empty array rather than null, so after clear the
            // Arrays.equals checks compare two arrays.
            this.ipv6 = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The default 0 (UNKNOWN_NETWORK) writes nothing for field 1.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.isp.equals("")) {
                output.writeString(2, this.isp);
            }
            if (!this.ip.equals("")) {
                output.writeString(3, this.ip);
            }
            // Arrays.equals compares contents, so any zero-length ipv6 array is skipped, not only
            // the shared EMPTY_BYTES instance.
            if (!Arrays.equals(this.ipv6, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.ipv6);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            // Same four tests as writeTo. A type from 1 to 6 costs two bytes: the tag plus one
            // varint byte.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.isp.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.isp);
            }
            if (!this.ip.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.ip);
            }
            // The same test as writeTo, written the other way round: an empty array adds nothing.
            if (Arrays.equals(this.ipv6, WireFormatNano.EMPTY_BYTES)) {
                return size;
            }
            // Adds the tag, a varint length and the raw bytes; a 16-byte array takes 1+1+16 = 18
            // bytes.
            return size + CodedOutputByteBufferNano.computeBytesSize(4, this.ipv6);
        }

        @Override 
        public NetworkPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 8 is field 1 encoded as a varint.
                if (tag == 8) {
                    int value = input.readInt32();
                    // A value outside 0..6 is read and dropped, and type keeps its previous value.
                    // For example, reading 9 into a fresh instance leaves type at 0
                    // (UNKNOWN_NETWORK).
                    if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5 || value == 6) {
                        this.type = value;
                    }
                } else if (tag == 18) {
                    this.isp = input.readString();
                } else if (tag == 26) {
                    this.ip = input.readString();
                } else if (tag == 34) {
                    // Tag 34 is field 4, length-delimited; the bytes replace any earlier ipv6
                    // value.
                    this.ipv6 = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses the whole array into a fresh instance, so an out-of-range type leaves the default
         * 0.
         */
        public static NetworkPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NetworkPackage(), data);
        }

        public static NetworkPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new NetworkPackage().mergeFrom(input);
        }
    }
}
