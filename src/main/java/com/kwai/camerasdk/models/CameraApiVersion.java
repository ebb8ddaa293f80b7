package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the camera API a controller opens: Auto lets the controller choose between Camera1 and Camera2.
 */
public enum CameraApiVersion
        implements com.google.protobuf.Internal.EnumLite {
    kAndroidCameraAuto(0),
    kAndroidCamera1(1),
    kAndroidCamera2(2),
    kAndroidCameraKit(3),
    UNRECOGNIZED(-1),
    ;

    public static final int kAndroidCameraAuto_VALUE = 0;
    public static final int kAndroidCamera1_VALUE = 1;
    public static final int kAndroidCamera2_VALUE = 2;
    public static final int kAndroidCameraKit_VALUE = 3;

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
    public static CameraApiVersion valueOf(int value) {
        return forNumber(value);
    }

    public static CameraApiVersion forNumber(int value) {
        switch (value) {
            case 0:
                return kAndroidCameraAuto;
            case 1:
                return kAndroidCamera1;
            case 2:
                return kAndroidCamera2;
            case 3:
                return kAndroidCameraKit;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CameraApiVersion>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            CameraApiVersion> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CameraApiVersion>() {
                public CameraApiVersion findValueByNumber(int number) {
                    return CameraApiVersion.forNumber(number);
                }
            };

    private final int value;

    private CameraApiVersion(int value) {
        this.value = value;
    }
}
