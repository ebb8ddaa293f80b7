package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the resolution the sdk adapts to.
 */
public enum AdaptiveResolution
        implements com.google.protobuf.Internal.EnumLite {
    k1080P(0),
    UNRECOGNIZED(-1),
    ;

    public static final int k1080P_VALUE = 0;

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
    public static AdaptiveResolution valueOf(int value) {
        return forNumber(value);
    }

    public static AdaptiveResolution forNumber(int value) {
        switch (value) {
            case 0:
                return k1080P;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AdaptiveResolution>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            AdaptiveResolution> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AdaptiveResolution>() {
                public AdaptiveResolution findValueByNumber(int number) {
                    return AdaptiveResolution.forNumber(number);
                }
            };

    private final int value;

    private AdaptiveResolution(int value) {
        this.value = value;
    }
}
