/*
 * Gives the two AAC encoder choices, kFdkAac and kAudioToolboxAac, the numbers 0 and 1 and
 * converts both ways. getNumber reads the number stored by the private constructor, forNumber
 * switches a number back to a constant, and internalValueMap lets the protobuf lite runtime reach
 * forNumber.
 */
package com.kwai.camerasdk.models;

public enum AudioCodecType
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>kFdkAac = 0;</code>
     */
    kFdkAac(0),
    /**
     * <code>kAudioToolboxAac = 1;</code>
     */
    kAudioToolboxAac(1),
    /**
     * UNRECOGNIZED has no usable number, yet values() still lists it, so a loop over values() that
     * calls getNumber must skip it or catch the exception.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>kFdkAac = 0;</code>
     */
    public static final int kFdkAac_VALUE = 0;
    /**
     * <code>kAudioToolboxAac = 1;</code>
     */
    public static final int kAudioToolboxAac_VALUE = 1;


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
    public static AudioCodecType valueOf(int value) {
        return forNumber(value);
    }

    public static AudioCodecType forNumber(int value) {
        switch (value) {
            case 0:
                return kFdkAac;
            case 1:
                return kAudioToolboxAac;
            // Unknown numbers such as -1 or 5 return null rather than UNRECOGNIZED.
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AudioCodecType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            AudioCodecType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AudioCodecType>() {
                public AudioCodecType findValueByNumber(int number) {
                    return AudioCodecType.forNumber(number);
                }
            };

    /**
     * Set once per constant and never changed.
     */
    private final int value;

    private AudioCodecType(int value) {
        this.value = value;
    }
}
