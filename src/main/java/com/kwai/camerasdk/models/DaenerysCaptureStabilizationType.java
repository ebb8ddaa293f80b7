/*
 * Numbers seven capture stabilization choices from 0 to 6: none first, then system OIS, EIS and
 * both, then vendor OIS, EIS and both, for use as a protobuf lite enum. getNumber returns the
 * number kept in each constant's final field, and forNumber switches a number back to its
 * constant. internalGetValueMap hands the runtime a map that simply calls forNumber, so all
 * lookups agree.
 */
package com.kwai.camerasdk.models;

public enum DaenerysCaptureStabilizationType
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>kStabilizationTypeNone = 0;</code>
     */
    kStabilizationTypeNone(0),
    /**
     * <code>kStabilizationTypeSystemOIS = 1;</code>
     */
    kStabilizationTypeSystemOIS(1),
    /**
     * <code>kStabilizationTypeSystemEIS = 2;</code>
     */
    kStabilizationTypeSystemEIS(2),
    /**
     * <code>kStabilizationTypeSystemBothOISAndEIS = 3;</code>
     */
    kStabilizationTypeSystemBothOISAndEIS(3),
    /**
     * <code>kStabilizationTypeVendorOIS = 4;</code>
     */
    kStabilizationTypeVendorOIS(4),
    /**
     * <code>kStabilizationTypeVendorEIS = 5;</code>
     */
    kStabilizationTypeVendorEIS(5),
    /**
     * <code>kStabilizationTypeVendorBothOISAndEIS = 6;</code>
     */
    kStabilizationTypeVendorBothOISAndEIS(6),
    /**
     * UNRECOGNIZED sits outside 0 to 6; getNumber never hands out its -1 and forNumber never
     * matches it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kStabilizationTypeNone = 0;</code>
     */
    public static final int kStabilizationTypeNone_VALUE = 0;
    /**
     * <code>kStabilizationTypeSystemOIS = 1;</code>
     */
    public static final int kStabilizationTypeSystemOIS_VALUE = 1;
    /**
     * <code>kStabilizationTypeSystemEIS = 2;</code>
     */
    public static final int kStabilizationTypeSystemEIS_VALUE = 2;
    /**
     * <code>kStabilizationTypeSystemBothOISAndEIS = 3;</code>
     */
    public static final int kStabilizationTypeSystemBothOISAndEIS_VALUE = 3;
    /**
     * <code>kStabilizationTypeVendorOIS = 4;</code>
     */
    public static final int kStabilizationTypeVendorOIS_VALUE = 4;
    /**
     * <code>kStabilizationTypeVendorEIS = 5;</code>
     */
    public static final int kStabilizationTypeVendorEIS_VALUE = 5;
    /**
     * <code>kStabilizationTypeVendorBothOISAndEIS = 6;</code>
     */
    public static final int kStabilizationTypeVendorBothOISAndEIS_VALUE = 6;


    @Override
    public final int getNumber() {
        // Throws for UNRECOGNIZED so a caller cannot write -1 back as if it were one of the seven
        // known numbers.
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
    public static DaenerysCaptureStabilizationType valueOf(int value) {
        return forNumber(value);
    }

    public static DaenerysCaptureStabilizationType forNumber(int value) {
        // The cases run 0 to 6 without gaps, and each returns the constant built with that same
        // number. A new constant needs its own case here and a matching _VALUE field, or forNumber
        // will return null for it.
        switch (value) {
            case 0:
                return kStabilizationTypeNone;
            case 1:
                return kStabilizationTypeSystemOIS;
            case 2:
                return kStabilizationTypeSystemEIS;
            case 3:
                return kStabilizationTypeSystemBothOISAndEIS;
            case 4:
                return kStabilizationTypeVendorOIS;
            case 5:
                return kStabilizationTypeVendorEIS;
            case 6:
                return kStabilizationTypeVendorBothOISAndEIS;
            // Out-of-range numbers such as 7 or -1 give null, so callers must check before use.
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DaenerysCaptureStabilizationType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            DaenerysCaptureStabilizationType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DaenerysCaptureStabilizationType>() {
                public DaenerysCaptureStabilizationType findValueByNumber(int number) {
                    return DaenerysCaptureStabilizationType.forNumber(number);
                }
            };

    /**
     * Fixed at construction. Here ordinals also run 0 to 6, so the two happen to match, but
     * getNumber, not ordinal(), is the value to store.
     */
    private final int value;

    private DaenerysCaptureStabilizationType(int value) {
        this.value = value;
    }
}
