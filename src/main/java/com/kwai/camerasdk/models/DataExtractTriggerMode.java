/*
 * Numbers two trigger modes, always as 0 and requested as 1, for protobuf lite and converts them
 * both ways. getNumber reads the stored number, while forNumber and the anonymous value map
 * resolve a number back to a constant.
 */
package com.kwai.camerasdk.models;

public enum DataExtractTriggerMode
        implements com.google.protobuf.Internal.EnumLite {
    kTriggerModeAlways(0),
    kTriggerModeRequested(1),
    /**
     * A constant that getNumber refuses with an IllegalArgumentException and that forNumber never
     * returns.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int kTriggerModeAlways_VALUE = 0;
    public static final int kTriggerModeRequested_VALUE = 1;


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
    public static DataExtractTriggerMode valueOf(int value) {
        // Delegates unchanged, so it too returns null for unknown numbers.
        return forNumber(value);
    }

    public static DataExtractTriggerMode forNumber(int value) {
        switch (value) {
            case 0:
                return kTriggerModeAlways;
            case 1:
                return kTriggerModeRequested;
            default:
                // For example, forNumber(-1) or forNumber(2) yields null.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DataExtractTriggerMode>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            DataExtractTriggerMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DataExtractTriggerMode>() {
                public DataExtractTriggerMode findValueByNumber(int number) {
                    return DataExtractTriggerMode.forNumber(number);
                }
            };

    /**
     * Holds the number given in the constant's declaration.
     */
    private final int value;

    private DataExtractTriggerMode(int value) {
        this.value = value;
    }
}
