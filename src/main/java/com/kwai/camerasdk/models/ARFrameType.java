/*
 * Converts between the two AR frame kinds and their integer numbers 0 and 1 for the protobuf lite
 * runtime. forNumber maps a number to a constant, getNumber maps a constant back, and the value
 * map exposes forNumber to the runtime.
 */
package com.kwai.camerasdk.models;

public enum ARFrameType
        implements com.google.protobuf.Internal.EnumLite {
    kARFrameTypeSpace(0),
    kARFrameTypePlanar(1),
    /**
     * UNRECOGNIZED holds -1, but forNumber has no case for it, so forNumber(-1) returns null
     * rather than this constant.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int kARFrameTypeSpace_VALUE = 0;
    public static final int kARFrameTypePlanar_VALUE = 1;


    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ARFrameType valueOf(int value) {
        return forNumber(value);
    }

    public static ARFrameType forNumber(int value) {
        switch (value) {
            case 0:
                return kARFrameTypeSpace;
            case 1:
                return kARFrameTypePlanar;
            // Any number besides 0 and 1, for example 2, ends here and yields null.
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ARFrameType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            ARFrameType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ARFrameType>() {
                public ARFrameType findValueByNumber(int number) {
                    return ARFrameType.forNumber(number);
                }
            };

    private final int value;

    private ARFrameType(int value) {
        this.value = value;
    }
}
