package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the stabilization a capture config asks for.
 */
public enum DaenerysCaptureStabilizationMode
        implements com.google.protobuf.Internal.EnumLite {
    kStabilizationModeOff(0),
    kStabilizationModeAuto(1),
    kStabilizationModeEIS(2),
    kStabilizationModeOIS(3),
    UNRECOGNIZED(-1),
    ;

    public static final int kStabilizationModeOff_VALUE = 0;
    public static final int kStabilizationModeAuto_VALUE = 1;
    public static final int kStabilizationModeEIS_VALUE = 2;
    public static final int kStabilizationModeOIS_VALUE = 3;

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
    public static DaenerysCaptureStabilizationMode valueOf(int value) {
        return forNumber(value);
    }

    public static DaenerysCaptureStabilizationMode forNumber(int value) {
        switch (value) {
            case 0:
                return kStabilizationModeOff;
            case 1:
                return kStabilizationModeAuto;
            case 2:
                return kStabilizationModeEIS;
            case 3:
                return kStabilizationModeOIS;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DaenerysCaptureStabilizationMode>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            DaenerysCaptureStabilizationMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DaenerysCaptureStabilizationMode>() {
                public DaenerysCaptureStabilizationMode findValueByNumber(int number) {
                    return DaenerysCaptureStabilizationMode.forNumber(number);
                }
            };

    private final int value;

    private DaenerysCaptureStabilizationMode(int value) {
        this.value = value;
    }
}
