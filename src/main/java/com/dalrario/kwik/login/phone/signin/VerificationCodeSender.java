/*
 * Requests an SMS verification code and runs the resend countdown. Only one countdown runs at a
 * time: starting while one is running is ignored, and stopCountdown cancels a running one.
 */
package com.dalrario.kwik.login.phone.signin;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.TickTimer;

import io.reactivex.Observable;

public class VerificationCodeSender {
    private TickTimer countdownTimer;

    public interface SendCodeCallback {
        void onTick(int second);

        void onFinished();
    }

    /**
     * The unwrapped response is delivered on the main thread, so callers can update views in their
     * consumers.
     */
    public Observable<CommonResponse> requestVerifyCode(String countryCode, String phone, int sendCodeType) {
        return ServiceRegistry.getHttpsService()
                .requestMobileCode(countryCode, phone, sendCodeType)
                .map(new ResponseMapFunction<>())
                .observeOn(AppSchedulers.MAIN);
    }

    /**
     * Replaced on each accepted start; the timer reads it through the outer instance each time it
     * fires.
     */
    SendCodeCallback callback;

    public void startCountdown(int second, SendCodeCallback callback) {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            return;
        }
        this.callback = callback;
        // Ticks at a 1000 ms interval for the given length, forwarding each tick and the finish to
        // callback.
        countdownTimer = new TickTimer(second, 1000) {

            @Override
            public void onTick(int second) {
                VerificationCodeSender.this.callback.onTick(second);
            }

            @Override
            public void onFinish() {
                VerificationCodeSender.this.callback.onFinished();
            }
        };

        countdownTimer.start();
    }


    public void stopCountdown() {
        // Does nothing if no countdown was ever started or the last one has already finished.
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.cancel();
        }
    }
}
