package com.kwai.camerasdk.models;

/**
 * Protobuf enum for how a frame is laid out in its view.
 */
public enum DisplayLayout
        implements com.google.protobuf.Internal.EnumLite {
    LAYOUT_NONE(0),
    CENTER(1),
    FIX_WIDTH(2),
    FIX_HEIGHT(3),
    FIX_WIDTH_HEIGHT(4),
    UNRECOGNIZED(-1),
    ;

    public static final int LAYOUT_NONE_VALUE = 0;
    public static final int CENTER_VALUE = 1;
    public static final int FIX_WIDTH_VALUE = 2;
    public static final int FIX_HEIGHT_VALUE = 3;
    public static final int FIX_WIDTH_HEIGHT_VALUE = 4;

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
    public static DisplayLayout valueOf(int value) {
        return forNumber(value);
    }

    public static DisplayLayout forNumber(int value) {
        switch (value) {
            case 0:
                return LAYOUT_NONE;
            case 1:
                return CENTER;
            case 2:
                return FIX_WIDTH;
            case 3:
                return FIX_HEIGHT;
            case 4:
                return FIX_WIDTH_HEIGHT;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DisplayLayout>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            DisplayLayout> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DisplayLayout>() {
                public DisplayLayout findValueByNumber(int number) {
                    return DisplayLayout.forNumber(number);
                }
            };

    private final int value;

    private DisplayLayout(int value) {
        this.value = value;
    }
}
