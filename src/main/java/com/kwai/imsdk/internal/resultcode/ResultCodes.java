/*
 * Static helpers that compare integer codes against fixed values and build cache keys.
 */
package com.kwai.imsdk.internal.resultcode;

public class ResultCodes {

    public static boolean isSuccess(int code) {
        return isSuccessCode(code);
    }

    public static String buildKey(String key, int type) {
        // Joins with an underscore: buildKey("g1", 4) gives "g1_4".
        return key + "_" + type;
    }

    public static boolean isChangeTypeAdd(int changeType) {
        // 2 is the same add or update type that MessageCache.onConversationChanged handles.
        return 2 == changeType;
    }

    public static boolean isUnknown(int type) {
        return -1 == type;
    }

    public static boolean isModeOne(int mode) {
        return 1 == mode;
    }

    public static boolean isStateOne(int state) {
        return 1 == state;
    }

    public static boolean isSuccessCode(int code) {
        return 100 == code;
    }

    public static boolean isCodeRejected(int errorCode) {
        return errorCode == 101;
    }

    public static boolean isClientErrorRange(int errorCode) {
        // Inclusive range: 100 and 199 match, 200 does not; the success code 100 also falls
        // inside.
        return errorCode >= 100 && errorCode <= 199;
    }

}
