package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the recorder's mode.
 */
public enum RecordMode
        implements com.google.protobuf.Internal.EnumLite {
    kDefault(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kDefault_VALUE = 0;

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
    public static RecordMode valueOf(int value) {
        return forNumber(value);
    }

    public static RecordMode forNumber(int value) {
        switch (value) {
            case 0:
                return kDefault;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RecordMode>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            RecordMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<RecordMode>() {
                public RecordMode findValueByNumber(int number) {
                    return RecordMode.forNumber(number);
                }
            };

    private final int value;

    private RecordMode(int value) {
        this.value = value;
    }
}
