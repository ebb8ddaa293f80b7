package com.kwai.camerasdk.models;

/**
 * Protobuf enum for where a video frame comes from.
 */
public enum VideoFrameSource
        implements com.google.protobuf.Internal.EnumLite {
    kFrameSourcePreview(0),
    kFrameSourceTakePicture(1),
    UNRECOGNIZED(-1),
    ;

    public static final int kFrameSourcePreview_VALUE = 0;
    public static final int kFrameSourceTakePicture_VALUE = 1;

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
    public static VideoFrameSource valueOf(int value) {
        return forNumber(value);
    }

    public static VideoFrameSource forNumber(int value) {
        switch (value) {
            case 0:
                return kFrameSourcePreview;
            case 1:
                return kFrameSourceTakePicture;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<VideoFrameSource>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            VideoFrameSource> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<VideoFrameSource>() {
                public VideoFrameSource findValueByNumber(int number) {
                    return VideoFrameSource.forNumber(number);
                }
            };

    private final int value;

    private VideoFrameSource(int value) {
        this.value = value;
    }
}
