package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the native memory log level.
 */
public enum MemoryLogLevel
        implements com.google.protobuf.Internal.EnumLite {
    kMemoryLogLevelNone(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kMemoryLogLevelNone_VALUE = 0;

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
    public static MemoryLogLevel valueOf(int value) {
        return forNumber(value);
    }

    public static MemoryLogLevel forNumber(int value) {
        switch (value) {
            case 0:
                return kMemoryLogLevelNone;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MemoryLogLevel>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            MemoryLogLevel> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<MemoryLogLevel>() {
                public MemoryLogLevel findValueByNumber(int number) {
                    return MemoryLogLevel.forNumber(number);
                }
            };

    private final int value;

    private MemoryLogLevel(int value) {
        this.value = value;
    }
}
