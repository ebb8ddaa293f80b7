package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the business that uses the sdk.
 */
public enum Business
        implements com.google.protobuf.Internal.EnumLite {
    kBusinessUnknown(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kBusinessUnknown_VALUE = 0;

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
    public static Business valueOf(int value) {
        return forNumber(value);
    }

    public static Business forNumber(int value) {
        switch (value) {
            case 0:
                return kBusinessUnknown;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Business>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            Business> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Business>() {
                public Business findValueByNumber(int number) {
                    return Business.forNumber(number);
                }
            };

    private final int value;

    private Business(int value) {
        this.value = value;
    }
}
