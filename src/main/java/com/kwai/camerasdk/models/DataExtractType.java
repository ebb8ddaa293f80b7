package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the data a data extract processor takes from frames.
 */
public enum DataExtractType
        implements com.google.protobuf.Internal.EnumLite {
    kDataExtractTypeNone(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kDataExtractTypeNone_VALUE = 0;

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
    public static DataExtractType valueOf(int value) {
        return forNumber(value);
    }

    public static DataExtractType forNumber(int value) {
        switch (value) {
            case 0:
                return kDataExtractTypeNone;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DataExtractType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            DataExtractType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DataExtractType>() {
                public DataExtractType findValueByNumber(int number) {
                    return DataExtractType.forNumber(number);
                }
            };

    private final int value;

    private DataExtractType(int value) {
        this.value = value;
    }
}
