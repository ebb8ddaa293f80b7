/*
 * Logs a user in with a phone number and password. A key pair is fetched first. requestLogin then
 * asks buildParams for a signed parameter map holding the credentials and the public key, and
 * posts it through the login API. The wrapped response is unwrapped to the user payload, and on
 * the main thread the user info is saved and an event is reported. login is the only public entry;
 * buildParams is package-visible.
 */
package com.dalrario.kwik.login.phone.password.login;

import com.dalrario.kwik.app.activity.ActivityResultListener;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.helper.LoginResponseHandler;
import com.dalrario.kwik.login.helper.RequestSigner;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.kuaishou.util.codec.Base64Encoder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public final class PasswordLoginRequest {
    public static Observable<LoginUserResponse> login(final String countryCode, final String mobile, final String mobileCode, final String password) {
        // The key pair arrives asynchronously, so the request is built inside flatMap.
        // ResponseMapFunction then unwraps the ApiResponse, and doOnNext sits after observeOn, so
        // onLoginSuccess runs on the main thread and only for values that are emitted.
        return ActivityResultListener.getKeyPair().flatMap(keyPair -> requestLogin(countryCode, mobile, mobileCode, password, keyPair))
                .map(new ResponseMapFunction<>()).observeOn(AppSchedulers.mainThread).doOnNext(response -> onLoginSuccess(response));
    }

    private static ObservableSource<ApiResponse<LoginUserResponse>> requestLogin(String countryCode, String mobile, String mobileCode, String password, KeyPair keyPair) {
        Map<String, String> params = buildParams(countryCode, mobile, mobileCode, password, keyPair);
        return LoginApi.getLoginApi().resetMobile(params);
    }

    static Map<String, String> buildParams(String countryCode, String mobile, String mobileCode, String password, KeyPair keyPair) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("mobileCountryCode", countryCode);
        hashMap.put("mobile", mobile);
        // The password is sent as the lowercase hex MD5 digest of its text, a 32-character string,
        // never as the typed value.
        hashMap.put("password", org.apache.commons.codec.digest.DigestUtils.md5Hex(password));
        hashMap.put("mobileCode", mobileCode);
        // The public key's encoded bytes are sent Base64-encoded next to the credentials.
        hashMap.put("publicKey", Base64Encoder.getInstance().encode(keyPair.getPublic().getEncoded()));
        // signRequest runs only after every field is in the map, so any parameter put in after
        // this line is not in the map when signRequest sees it.
        RequestSigner.signRequest(hashMap, keyPair);
        return hashMap;
    }

    private static void onLoginSuccess(LoginUserResponse loginUserResponse) {
        LoginResponseHandler.saveUserInfo(loginUserResponse);
        ActivityResultListener.reportEvent(38, 7, 11);
    }
}
