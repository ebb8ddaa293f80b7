/*
 * Performs a phone-number login. It obtains a key pair, builds and signs the request parameters,
 * and calls one of two endpoints depending on isOldMobile. The response is unwrapped and switched
 * to the main thread. The user info is saved before subscribers receive it.
 */
package com.dalrario.kwik.login.phone.signin;

import com.dalrario.kwik.app.activity.ActivityResultListener;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.api.LoginApi2;
import com.dalrario.kwik.login.helper.LoginResponseHandler;
import com.dalrario.kwik.login.helper.RequestSigner;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public final class PhoneLoginApi {
    public static Observable<LoginUserResponse> requestLogin(boolean isOldMobile,
                                                             String countryCode,
                                                             String phone,
                                                             String verifyCode) {
        // Nothing runs until subscribed; an error from the key pair, the request or the unwrapping
        // goes to the subscriber's error path and skips saving.
        return ActivityResultListener.getKeyPair()
                .flatMap(keyPair -> createLoginObservable(isOldMobile, countryCode, phone, verifyCode, keyPair))
                .map(new ResponseMapFunction<>())
                .observeOn(AppSchedulers.MAIN)
                .doOnNext(response -> onLoginSuccess(isOldMobile, response));
    }

    private static ObservableSource<ApiResponse<LoginUserResponse>> createLoginObservable(boolean isOldMobile,
                                                          String countryCode,
                                                          String phone,
                                                          String verifyCode,
                                                          KeyPair keyPair) {
        Map<String, String> map = buildParams(isOldMobile, countryCode, phone, verifyCode, keyPair);

        LoginApi2 loginApi2 = LoginApi.getLoginApi();

        // isOldMobile selects the old-mobile endpoint; both endpoints receive the same signed map.
        return isOldMobile ? loginApi2.loginWithOldMobile(map) : loginApi2.loginWithMobile(map);
    }

    private static void onLoginSuccess(boolean isOldMobile, LoginUserResponse response) {
        saveLoginResult(isOldMobile, response);
    }

    /**
     * The verifyCode argument is sent as the password parameter. For old mobile it is sent as is;
     * otherwise it is sent as its lowercase hex MD5 digest, which is always 32 characters.
     */
    static Map<String, String> buildParams(boolean isOldMobile, String countryCode, String phone,
                                           String verifyCode, KeyPair keyPair) {
        Map<String, String> map = new HashMap<>();
        map.put("mobileCountryCode", countryCode);
        map.put("mobile", phone);

        // 非 old mobile 时密码先做摘要再上传
        if (!isOldMobile) {
            verifyCode = org.apache.commons.codec.digest.DigestUtils.md5Hex(verifyCode);
        }
        map.put("password", verifyCode);

        // Signing comes after all three parameters are in place, so it sees the final map.
        RequestSigner.signRequest(map, keyPair);
        return map;
    }

    /**
     * Runs in doOnNext on the main thread, before subscribers get the response.
     */
    private static void saveLoginResult(boolean isOldMobile, LoginUserResponse response) {
        LoginResponseHandler.saveUserInfo(response);

        // The event is reported only for the non-old-mobile login.
        if (!isOldMobile) {
            ActivityResultListener.reportEvent(38, 7, 11);
        }
    }
}
