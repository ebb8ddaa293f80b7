/*
 * Numbers two face detector kinds, video as 0 and image as 1, for protobuf lite. The private
 * constructor stores each number and getNumber returns it, while forNumber, used directly or
 * through internalValueMap, maps a number back to its constant.
 */
package com.kwai.camerasdk.models;

public enum FaceDetectorName
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>kVideoDetector = 0;</code>
     */
    kVideoDetector(0),
    /**
     * <code>kImageDetector = 1;</code>
     */
    kImageDetector(1),
    /**
     * Its -1 is matched by no switch case, and getNumber throws for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kVideoDetector = 0;</code>
     */
    public static final int kVideoDetector_VALUE = 0;
    /**
     * <code>kImageDetector = 1;</code>
     */
    public static final int kImageDetector_VALUE = 1;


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
    public static FaceDetectorName valueOf(int value) {
        return forNumber(value);
    }

    public static FaceDetectorName forNumber(int value) {
        switch (value) {
            case 0:
                return kVideoDetector;
            case 1:
                return kImageDetector;
            default:
                // Anything but 0 or 1, for example 7, gives null.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<FaceDetectorName>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            FaceDetectorName> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<FaceDetectorName>() {
                // Delegating to forNumber keeps runtime lookups and direct calls in step, so a new
                // constant needs only a new case in forNumber.
                public FaceDetectorName findValueByNumber(int number) {
                    return FaceDetectorName.forNumber(number);
                }
            };

    private final int value;

    private FaceDetectorName(int value) {
        this.value = value;
    }
}
