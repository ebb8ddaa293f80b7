/*
 * Numbers the two media recorder kinds, kMain as 0 and kRaw as 1, for protobuf lite. getNumber
 * turns a constant into its number, and forNumber or the value map turns a number back into a
 * constant.
 */
package com.kwai.camerasdk.models;

public enum MediaRecorderType
        implements com.google.protobuf.Internal.EnumLite {
    kMain(0),
    kRaw(1),
    UNRECOGNIZED(-1),
    ;

    public static final int kMain_VALUE = 0;
    public static final int kRaw_VALUE = 1;


    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            // UNRECOGNIZED's -1 is not a real number, so getNumber throws IllegalArgumentException
            // rather than return it.
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MediaRecorderType valueOf(int value) {
        return forNumber(value);
    }

    public static MediaRecorderType forNumber(int value) {
        switch (value) {
            case 0:
                return kMain;
            case 1:
                return kRaw;
            default:
                // Unknown numbers, such as 2, return null and never UNRECOGNIZED.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MediaRecorderType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            MediaRecorderType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<MediaRecorderType>() {
                public MediaRecorderType findValueByNumber(int number) {
                    return MediaRecorderType.forNumber(number);
                }
            };

    /**
     * Final and set only by the private constructor.
     */
    private final int value;

    private MediaRecorderType(int value) {
        this.value = value;
    }
}
