/*
 * Numbers the two AAC profiles, low as 0 and HE as 1, for protobuf lite. Each constant keeps its
 * number in a final field read by getNumber, and forNumber plus the anonymous value map turn a
 * number back into a constant.
 */
package com.kwai.camerasdk.models;

public enum AudioProfile
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>kAacLow = 0;</code>
     */
    kAacLow(0),
    /**
     * <code>kAacHe = 1;</code>
     */
    kAacHe(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kAacLow = 0;</code>
     */
    public static final int kAacLow_VALUE = 0;
    /**
     * <code>kAacHe = 1;</code>
     */
    public static final int kAacHe_VALUE = 1;


    @Override
    public final int getNumber() {
        // Asking UNRECOGNIZED for its number throws IllegalArgumentException instead of returning
        // -1, so -1 never round-trips.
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
    public static AudioProfile valueOf(int value) {
        // Gives the same result as forNumber; this int overload sits beside the enum's built-in
        // valueOf(String), which looks a constant up by name.
        return forNumber(value);
    }

    public static AudioProfile forNumber(int value) {
        switch (value) {
            case 0:
                return kAacLow;
            case 1:
                return kAacHe;
            default:
                // For example, forNumber(2) gives null.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AudioProfile>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            AudioProfile> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AudioProfile>() {
                public AudioProfile findValueByNumber(int number) {
                    return AudioProfile.forNumber(number);
                }
            };

    private final int value;

    private AudioProfile(int value) {
        this.value = value;
    }
}
