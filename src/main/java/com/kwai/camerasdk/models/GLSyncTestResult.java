package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the result of the GL sync test.
 */
public enum GLSyncTestResult
        implements com.google.protobuf.Internal.EnumLite {
    kGLSyncNotTested(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kGLSyncNotTested_VALUE = 0;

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
    public static GLSyncTestResult valueOf(int value) {
        return forNumber(value);
    }

    public static GLSyncTestResult forNumber(int value) {
        switch (value) {
            case 0:
                return kGLSyncNotTested;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<GLSyncTestResult>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            GLSyncTestResult> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<GLSyncTestResult>() {
                public GLSyncTestResult findValueByNumber(int number) {
                    return GLSyncTestResult.forNumber(number);
                }
            };

    private final int value;

    private GLSyncTestResult(int value) {
        this.value = value;
    }
}
