/*
 * Lists result codes for the protobuf lite runtime, with OK as 0 and every failure as a negative
 * number, and converts them both ways. Failures follow the section comments in blocks: muxing near
 * -1000, media recorder from -100001, camera from -200001 with a second run from -200100, audio
 * from -210000, encoders from -300001 and -310001, and camera kit from -400001. getNumber turns a
 * constant into its code, forNumber switches a code back to a constant, and internalValueMap hands
 * forNumber to the runtime. Codes outside the listed set come back as null, never as UNRECOGNIZED.
 */
package com.kwai.camerasdk.models;

/**
 * Ordinals do not match codes: OK has ordinal 0, but MUX_ERROR has ordinal 1 and code -1001.
 * Persist or compare getNumber(), never ordinal() or an index into values().
 */
public enum ErrorCode
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>OK = 0;</code>
     */
    OK(0),
    /**
     * <code>MUX_ERROR = -1001;</code>
     */
    MUX_ERROR(-1001),
    /**
     * <code>MUX_STATE_ERROR = -1002;</code>
     */
    MUX_STATE_ERROR(-1002),
    /**
     * <code>BIND_FRAME_BUFFER_ERROR = -1003;</code>
     */
    BIND_FRAME_BUFFER_ERROR(-1003),
    /**
     * <code>MUX_NO_SPACE_LEFT_ON_DEVICE_ERROR = -1004;</code>
     */
    MUX_NO_SPACE_LEFT_ON_DEVICE_ERROR(-1004),
    /**
     * <pre>
     *Media Recorder or Proto Error
     * </pre>
     *
     * <code>RECORDER_STATE_ERROR = -100001;</code>
     */
    RECORDER_STATE_ERROR(-100001),
    /**
     * <code>ALLOCATE_OUTPUT_CONTEXT_FAILED = -100002;</code>
     */
    ALLOCATE_OUTPUT_CONTEXT_FAILED(-100002),
    /**
     * <code>ALLOCATE_STREAM_FAILED = -100003;</code>
     */
    ALLOCATE_STREAM_FAILED(-100003),
    /**
     * <code>FIND_ENCODER_FAILED = -100004;</code>
     */
    FIND_ENCODER_FAILED(-100004),
    /**
     * <code>RECORDER_NOT_INITIALIZED = -100005;</code>
     */
    RECORDER_NOT_INITIALIZED(-100005),
    /**
     * <code>RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR = -100006;</code>
     */
    RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR(-100006),
    /**
     * <pre>
     *Camera Error Code
     * </pre>
     *
     * <code>CAMERA_OPEN_FAILED = -200001;</code>
     */
    CAMERA_OPEN_FAILED(-200001),
    /**
     * <code>CAMERA_START_PREVIEW_FAILED = -200002;</code>
     */
    CAMERA_START_PREVIEW_FAILED(-200002),
    /**
     * <code>CAMERA_GET_CHARACTERISTICS_FAILED = -200003;</code>
     */
    CAMERA_GET_CHARACTERISTICS_FAILED(-200003),
    /**
     * <code>CAMERA_DISCONNECTED = -200004;</code>
     */
    CAMERA_DISCONNECTED(-200004),
    /**
     * <code>CAMREA_2_ONERROR = -200005;</code>
     */
    CAMREA_2_ONERROR(-200005),
    /**
     * <pre>
     *设置Capture Request失败
     * </pre>
     *
     * <code>CAMERA_2_SET_CAPTURE_REQUEST_FAILED = -200006;</code>
     */
    CAMERA_2_SET_CAPTURE_REQUEST_FAILED(-200006),
    /**
     * <pre>
     *创建Capture Request失败
     * </pre>
     *
     * <code>CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED = -200007;</code>
     */
    CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED(-200007),
    /**
     * <pre>
     *配置Capture Session失败
     * </pre>
     *
     * <code>CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED = -200008;</code>
     */
    CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED(-200008),
    /**
     * <pre>
     *创建Capture Session失败
     * </pre>
     *
     * <code>CAMERA_2_CREATE_CAPTURE_SESSION_FAILED = -200009;</code>
     */
    CAMERA_2_CREATE_CAPTURE_SESSION_FAILED(-200009),
    /**
     * <pre>
     *相机主线程EGLContext创建失败
     * </pre>
     *
     * <code>CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED = -200010;</code>
     */
    CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED(-200010),
    /**
     * <pre>
     *拍照时截取的bitmap为空
     * </pre>
     *
     * <code>CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED = -200011;</code>
     */
    CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED(-200011),
    /**
     * <code>CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED = -200012;</code>
     */
    CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED(-200012),
    /**
     * <code>CAMERA_2_SENSOR_TIME_STAMP_ERROR = -200013;</code>
     */
    CAMERA_2_SENSOR_TIME_STAMP_ERROR(-200013),
    /**
     * <pre>
     *camera2 pts计算异常
     * </pre>
     *
     * <code>CAMERA_2_PTS_ERROR = -200014;</code>
     */
    CAMERA_2_PTS_ERROR(-200014),
    /**
     * <code>CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR = -200100;</code>
     */
    CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR(-200100),
    /**
     * <code>CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR = -200101;</code>
     */
    CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR(-200101),
    /**
     * <code>CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR = -200102;</code>
     */
    CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR(-200102),
    /**
     * <pre>
     *Audio Capturer or Encoder Error
     * </pre>
     *
     * <code>AUDIO_MICROPHONE_OPEN_FAILED = -210000;</code>
     */
    AUDIO_MICROPHONE_OPEN_FAILED(-210000),
    /**
     * <code>AUDIO_DEVICE_READ_ERROR = -210001;</code>
     */
    AUDIO_DEVICE_READ_ERROR(-210001),
    /**
     * <code>AUDIO_ENCODER_OPEN_FAILED = -300001;</code>
     */
    AUDIO_ENCODER_OPEN_FAILED(-300001),
    /**
     * <code>AUDIO_ENCODER_ENCODE_ERROR = -300002;</code>
     */
    AUDIO_ENCODER_ENCODE_ERROR(-300002),
    /**
     * <code>AUDIO_ENCODER_ENCODE_FATAL_ERROR = -30003;</code>
     */
    AUDIO_ENCODER_ENCODE_FATAL_ERROR(-30003),
    /**
     * <pre>
     *Video Encoder Error
     * </pre>
     *
     * <code>VIDEO_ENCODER_ENCODE_ERROR = -310001;</code>
     */
    VIDEO_ENCODER_ENCODE_ERROR(-310001),
    /**
     * <code>VIDEO_ENCODER_ENCODE_FATAL_ERROR = -310002;</code>
     */
    VIDEO_ENCODER_ENCODE_FATAL_ERROR(-310002),
    /**
     * <pre>
     *Camera Kit Error
     * </pre>
     *
     * <code>CAMERA_KIT_ERROR = -400001;</code>
     */
    CAMERA_KIT_ERROR(-400001),
    /**
     * <code>CAMERA_KIT_ACTION_STATE_ERROR = -400002;</code>
     */
    CAMERA_KIT_ACTION_STATE_ERROR(-400002),
    /**
     * UNRECOGNIZED takes -1, which no listed code uses, yet forNumber(-1) still returns null.
     * values() includes this constant, so code that walks values() and calls getNumber must skip
     * it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>OK = 0;</code>
     */
    public static final int OK_VALUE = 0;
    /**
     * <code>MUX_ERROR = -1001;</code>
     */
    public static final int MUX_ERROR_VALUE = -1001;
    /**
     * <code>MUX_STATE_ERROR = -1002;</code>
     */
    public static final int MUX_STATE_ERROR_VALUE = -1002;
    /**
     * <code>BIND_FRAME_BUFFER_ERROR = -1003;</code>
     */
    public static final int BIND_FRAME_BUFFER_ERROR_VALUE = -1003;
    /**
     * <code>MUX_NO_SPACE_LEFT_ON_DEVICE_ERROR = -1004;</code>
     */
    public static final int MUX_NO_SPACE_LEFT_ON_DEVICE_ERROR_VALUE = -1004;
    /**
     * <pre>
     *Media Recorder or Proto Error
     * </pre>
     *
     * <code>RECORDER_STATE_ERROR = -100001;</code>
     */
    public static final int RECORDER_STATE_ERROR_VALUE = -100001;
    /**
     * <code>ALLOCATE_OUTPUT_CONTEXT_FAILED = -100002;</code>
     */
    public static final int ALLOCATE_OUTPUT_CONTEXT_FAILED_VALUE = -100002;
    /**
     * <code>ALLOCATE_STREAM_FAILED = -100003;</code>
     */
    public static final int ALLOCATE_STREAM_FAILED_VALUE = -100003;
    /**
     * <code>FIND_ENCODER_FAILED = -100004;</code>
     */
    public static final int FIND_ENCODER_FAILED_VALUE = -100004;
    /**
     * <code>RECORDER_NOT_INITIALIZED = -100005;</code>
     */
    public static final int RECORDER_NOT_INITIALIZED_VALUE = -100005;
    /**
     * <code>RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR = -100006;</code>
     */
    public static final int RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR_VALUE = -100006;
    /**
     * <pre>
     *Camera Error Code
     * </pre>
     *
     * <code>CAMERA_OPEN_FAILED = -200001;</code>
     */
    public static final int CAMERA_OPEN_FAILED_VALUE = -200001;
    /**
     * <code>CAMERA_START_PREVIEW_FAILED = -200002;</code>
     */
    public static final int CAMERA_START_PREVIEW_FAILED_VALUE = -200002;
    /**
     * <code>CAMERA_GET_CHARACTERISTICS_FAILED = -200003;</code>
     */
    public static final int CAMERA_GET_CHARACTERISTICS_FAILED_VALUE = -200003;
    /**
     * <code>CAMERA_DISCONNECTED = -200004;</code>
     */
    public static final int CAMERA_DISCONNECTED_VALUE = -200004;
    /**
     * <code>CAMREA_2_ONERROR = -200005;</code>
     */
    public static final int CAMREA_2_ONERROR_VALUE = -200005;
    /**
     * <pre>
     *设置Capture Request失败
     * </pre>
     *
     * <code>CAMERA_2_SET_CAPTURE_REQUEST_FAILED = -200006;</code>
     */
    public static final int CAMERA_2_SET_CAPTURE_REQUEST_FAILED_VALUE = -200006;
    /**
     * <pre>
     *创建Capture Request失败
     * </pre>
     *
     * <code>CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED = -200007;</code>
     */
    public static final int CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED_VALUE = -200007;
    /**
     * <pre>
     *配置Capture Session失败
     * </pre>
     *
     * <code>CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED = -200008;</code>
     */
    public static final int CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED_VALUE = -200008;
    /**
     * <pre>
     *创建Capture Session失败
     * </pre>
     *
     * <code>CAMERA_2_CREATE_CAPTURE_SESSION_FAILED = -200009;</code>
     */
    public static final int CAMERA_2_CREATE_CAPTURE_SESSION_FAILED_VALUE = -200009;
    /**
     * <pre>
     *相机主线程EGLContext创建失败
     * </pre>
     *
     * <code>CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED = -200010;</code>
     */
    public static final int CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED_VALUE = -200010;
    /**
     * <pre>
     *拍照时截取的bitmap为空
     * </pre>
     *
     * <code>CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED = -200011;</code>
     */
    public static final int CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED_VALUE = -200011;
    /**
     * <code>CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED = -200012;</code>
     */
    public static final int CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED_VALUE = -200012;
    /**
     * <code>CAMERA_2_SENSOR_TIME_STAMP_ERROR = -200013;</code>
     */
    public static final int CAMERA_2_SENSOR_TIME_STAMP_ERROR_VALUE = -200013;
    /**
     * <pre>
     *camera2 pts计算异常
     * </pre>
     *
     * <code>CAMERA_2_PTS_ERROR = -200014;</code>
     */
    public static final int CAMERA_2_PTS_ERROR_VALUE = -200014;
    /**
     * <code>CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR = -200100;</code>
     */
    public static final int CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR_VALUE = -200100;
    /**
     * <code>CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR = -200101;</code>
     */
    public static final int CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR_VALUE = -200101;
    /**
     * <code>CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR = -200102;</code>
     */
    public static final int CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR_VALUE = -200102;
    /**
     * <pre>
     *Audio Capturer or Encoder Error
     * </pre>
     *
     * <code>AUDIO_MICROPHONE_OPEN_FAILED = -210000;</code>
     */
    public static final int AUDIO_MICROPHONE_OPEN_FAILED_VALUE = -210000;
    /**
     * <code>AUDIO_DEVICE_READ_ERROR = -210001;</code>
     */
    public static final int AUDIO_DEVICE_READ_ERROR_VALUE = -210001;
    /**
     * <code>AUDIO_ENCODER_OPEN_FAILED = -300001;</code>
     */
    public static final int AUDIO_ENCODER_OPEN_FAILED_VALUE = -300001;
    /**
     * <code>AUDIO_ENCODER_ENCODE_ERROR = -300002;</code>
     */
    public static final int AUDIO_ENCODER_ENCODE_ERROR_VALUE = -300002;
    /**
     * <code>AUDIO_ENCODER_ENCODE_FATAL_ERROR = -30003;</code>
     */
    public static final int AUDIO_ENCODER_ENCODE_FATAL_ERROR_VALUE = -30003;
    /**
     * <pre>
     *Video Encoder Error
     * </pre>
     *
     * <code>VIDEO_ENCODER_ENCODE_ERROR = -310001;</code>
     */
    public static final int VIDEO_ENCODER_ENCODE_ERROR_VALUE = -310001;
    /**
     * <code>VIDEO_ENCODER_ENCODE_FATAL_ERROR = -310002;</code>
     */
    public static final int VIDEO_ENCODER_ENCODE_FATAL_ERROR_VALUE = -310002;
    /**
     * <pre>
     *Camera Kit Error
     * </pre>
     *
     * <code>CAMERA_KIT_ERROR = -400001;</code>
     */
    public static final int CAMERA_KIT_ERROR_VALUE = -400001;
    /**
     * <code>CAMERA_KIT_ACTION_STATE_ERROR = -400002;</code>
     */
    public static final int CAMERA_KIT_ACTION_STATE_ERROR_VALUE = -400002;


    /**
     * Overrides EnumLite.getNumber and is final, so no constant body can change the mapping.
     */
    @Override
    public final int getNumber() {
        // The check comes first so UNRECOGNIZED can never report -1, which a caller could mistake
        // for a failure code.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        // Returns the code given to the constructor; for example, CAMERA_DISCONNECTED gives
        // -200004.
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ErrorCode valueOf(int value) {
        // Does the same lookup as forNumber under the older name; the enum's valueOf(String) is a
        // separate, name-based lookup.
        return forNumber(value);
    }

    /**
     * Each code maps to exactly one constant because Java rejects duplicate case labels. A
     * constant whose constructor number has no case here can still be built but can never be
     * looked up.
     */
    public static ErrorCode forNumber(int value) {
        // Cases are matched by exact value, so their order carries no meaning.
        switch (value) {
            // 0 is the only non-negative code that resolves; any positive number, such as 5,
            // returns null.
            case 0:
                return OK;
            // The -1001 to -1004 run covers muxer and frame-buffer failures.
            case -1001:
                return MUX_ERROR;
            case -1002:
                return MUX_STATE_ERROR;
            case -1003:
                return BIND_FRAME_BUFFER_ERROR;
            // -1004 marks a mux failure from lack of free space, kept apart from the plain
            // MUX_ERROR at -1001 so callers can tell the two apart.
            case -1004:
                return MUX_NO_SPACE_LEFT_ON_DEVICE_ERROR;
            // The media recorder block runs from -100001 to -100006 without gaps, covering
            // recorder state, output and stream allocation, encoder lookup, initialization and a
            // full task queue.
            case -100001:
                return RECORDER_STATE_ERROR;
            case -100002:
                return ALLOCATE_OUTPUT_CONTEXT_FAILED;
            case -100003:
                return ALLOCATE_STREAM_FAILED;
            case -100004:
                return FIND_ENCODER_FAILED;
            case -100005:
                return RECORDER_NOT_INITIALIZED;
            // RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR at -100006 closes the recorder block, so -100007
            // returns null.
            case -100006:
                return RUNLOOP_TASK_QUEUE_OVERFLOW_ERROR;
            // The camera block starts at -200001 and runs without gaps to -200014; its CAMERA_2
            // names cover capture requests, capture sessions, sensor timestamps and pts.
            case -200001:
                return CAMERA_OPEN_FAILED;
            case -200002:
                return CAMERA_START_PREVIEW_FAILED;
            case -200003:
                return CAMERA_GET_CHARACTERISTICS_FAILED;
            case -200004:
                return CAMERA_DISCONNECTED;
            case -200005:
                return CAMREA_2_ONERROR;
            // -200006 to -200009 cover requests (set, then create) followed by sessions
            // (configure, then create).
            case -200006:
                return CAMERA_2_SET_CAPTURE_REQUEST_FAILED;
            case -200007:
                return CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED;
            case -200008:
                return CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED;
            case -200009:
                return CAMERA_2_CREATE_CAPTURE_SESSION_FAILED;
            // -200010 to -200012 cover the camera thread's EGLContext, an empty captured bitmap
            // and setting an adapted frame rate.
            case -200010:
                return CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED;
            case -200011:
                return CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED;
            case -200012:
                return CAMERA_SET_ADAPTED_CAMERA_FPS_FAILED;
            case -200013:
                return CAMERA_2_SENSOR_TIME_STAMP_ERROR;
            case -200014:
                return CAMERA_2_PTS_ERROR;
            // Image capture failures restart at -200100 after a gap, so codes such as -200015 or
            // -200050 fall to the default and return null.
            case -200100:
                return CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR;
            case -200101:
                return CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR;
            case -200102:
                return CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR;
            // Microphone open and device read failures take -210000 and -210001.
            case -210000:
                return AUDIO_MICROPHONE_OPEN_FAILED;
            case -210001:
                return AUDIO_DEVICE_READ_ERROR;
            // Audio encoder open and encode errors are -300001 and -300002.
            case -300001:
                return AUDIO_ENCODER_OPEN_FAILED;
            case -300002:
                return AUDIO_ENCODER_ENCODE_ERROR;
            case -30003:
                return AUDIO_ENCODER_ENCODE_FATAL_ERROR;
            // Video encoder errors take -310001 for an ordinary encode error and -310002 for a
            // fatal one.
            case -310001:
                return VIDEO_ENCODER_ENCODE_ERROR;
            case -310002:
                return VIDEO_ENCODER_ENCODE_FATAL_ERROR;
            // Camera kit codes are -400001 for a general error and -400002 for an action state
            // error, the most negative codes listed.
            case -400001:
                return CAMERA_KIT_ERROR;
            case -400002:
                return CAMERA_KIT_ACTION_STATE_ERROR;
            // Every code not matched above, including -1 and any positive value, returns null.
            // Callers must handle that null before calling methods on the result.
            default:
                return null;
        }
    }

    /**
     * Returns the one shared map instance built when the class loads, the same object on every
     * call.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Anonymous EnumLiteMap that only forwards to forNumber, so runtime lookups and direct calls
     * give the same constant, or null, for any code.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            ErrorCode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
                public ErrorCode findValueByNumber(int number) {
                    // Keeps no table of its own: adding a code means adding the constant, its
                    // _VALUE field and its forNumber case, and this map follows.
                    return ErrorCode.forNumber(number);
                }
            };

    /**
     * Code for this constant, fixed by the private constructor and returned unchanged by getNumber
     * except for UNRECOGNIZED.
     */
    private final int value;

    /**
     * Private, as in every enum; constants come only from the list above.
     */
    private ErrorCode(int value) {
        this.value = value;
    }
}
