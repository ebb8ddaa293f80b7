/*
 * Hosts RetrievePhoneFragment and submits its input as a password login when the confirm button is
 * tapped. submitRetrieve gathers and checks the fields through the fragment and lets the fragment
 * stop the attempt. It then caches the country and phone for the next visit and calls
 * PasswordLoginRequest.login behind a loading indicator. On success it shows a toast, sets
 * RESULT_OK and finishes. On failure it logs a popup view and keeps the screen open.
 */
package com.dalrario.kwik.login.phone.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.log.StepLogger;
import com.dalrario.kwik.login.phone.PhoneStepFragment;
import com.dalrario.kwik.login.phone.password.login.PasswordLoginRequest;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.TextChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;

public class RetrievePhonePasswordActivity extends HostActivity {
    private TextView confirmButton;
    private PhoneStepFragment fragment;

    /**
     * Handed to the fragment in isConfirmAllowed; when the fragment invokes it, the whole submit
     * runs again from collectInput.
     */
    private final PhoneStepFragment.AccountInfoConfirmListener retryCallback = this::onRetryRequested;

    private void onRetryRequested() {
        submitRetrieve();
    }

    /**
     * Starts this screen with its result delivered to callback.
     */
    public static void start(HostActivity activity, int requestCode, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, RetrievePhonePasswordActivity.class);
        activity.startActivityForCallback(intent, requestCode, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_phone_psd);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_ff8000, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_20dp), true));
        confirmButton.setOnClickListener(this::onConfirmClicked);

        fragment = new RetrievePhoneFragment();
        // commitAllowingStateLoss lets the transaction run even after state has been saved; if
        // that happens, the change is not part of the saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void onConfirmClicked(View v) {
        submitRetrieve();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    void submitRetrieve() {

        try {
            // Throws InvalidTextException on the first missing or invalid field; the catch below
            // only prints it, so nothing is cached or sent.
            Bundle input = fragment.collectInput();
            String phone = input.getString("phone");
            String password = input.getString("password");
            String countryCode = input.getString("country_code");
            String countryName = input.getString("country_name");
            String verifyCode = input.getString("verify_code");
            // A false answer ends this attempt here; the fragment may later call retryCallback to
            // run it again.
            if (!fragment.isConfirmAllowed(retryCallback)) {
                return;
            }

            // Cached before the request, so the values are kept even when the login fails;
            // RetrievePhoneFragment.restoreCountry reads them on the next visit.
            CachedLoginInfo.setLastUserCountryCode(countryCode);
            CachedLoginInfo.setLastUserCountryName(countryName);
            CachedLoginInfo.setLastUserPhone(phone);

            // Results are observed on the main thread, which the toast, setResult and finish in
            // onRetrieveSuccess rely on.
            PasswordLoginRequest.login(countryCode, phone, verifyCode, password)
                    .observeOn(AppSchedulers.MAIN)
                    .compose(new RxLoadingTransformer<>())
                    .subscribe(this::onRetrieveSuccess, new ApiErrorObserver() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                            StepLogger.logPopupView(8);
                        }
                    });

        } catch (TextChecker.InvalidTextException e) {
            e.printStackTrace();
        }


    }

    private void onRetrieveSuccess(LoginUserResponse response) {
        ToastUtil.normal(R.string.retrieve_success_prompt);

        StepLogger.logPopupView(7);

        // The caller sees RESULT_OK only on this success path.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int getPageCategory() {
        return 1;
    }

    @Override
    public String getPageUrl() {
        return "ks://overseaLogin/retrievePhone";
    }

    @Override
    public int getPageId() {
        // The same value RetrievePhoneFragment passes to its loggers.
        return 172;
    }

    @Override
    public String getPageName() {
        return "RETRIEVE_PHONE";
    }

    @Override
    public boolean isImmersiveMode() {
        return false;
    }
}
