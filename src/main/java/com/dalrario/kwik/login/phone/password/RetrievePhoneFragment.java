package com.dalrario.kwik.login.phone.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.log.LoginLogger;
import com.dalrario.kwik.login.phone.PhoneStepFragment;
import com.dalrario.kwik.login.phone.signin.VerificationCodeSender;
import com.dalrario.kwik.login.phone.widget.ClearEditTextView;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.CountryCodeFetcher;
import com.dalrario.kwik.util.TextChecker;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;

import io.reactivex.functions.Consumer;

/**
 * Collects the phone, password, verification code and country for the retrieve flow. The country
 * comes from the cache, the locator or the picker, in that order of preference.
 */
public class RetrievePhoneFragment extends PhoneStepFragment implements View.OnClickListener {
    private VerificationCodeSender verifyCodeSender;
    private CountryCodeFetcher locator;
    private String countryCode;
    private String countryName;

    ClearEditTextView phoneInput;
    ClearEditTextView passwordInput;
    ClearEditTextView verifyCodeInput;
    TextView getCodeButton;
    TextView countryCodeText;
    View countryCodeLayout;

    /**
     * Re-enables the code button after a failed send, because requestVerifyCode disables it before
     * any response arrives.
     */
    private final Consumer<Throwable> networkErrorConsumer = new ApiErrorObserver() {
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            getCodeButton.setEnabled(true);
        }
    };

    /**
     * Keeps the button disabled while the countdown runs, with the length taken from config. If a
     * countdown is still running, startCountdown ignores this call and the earlier callback keeps
     * driving the button.
     */
    private final Consumer<CommonResponse> codeSentConsumer = new Consumer<CommonResponse>() {
        @Override
        public void accept(CommonResponse response) {
            getCodeButton.setEnabled(false);
            verifyCodeSender.startCountdown(AppConfigStore.getPhonecodeInterval(),
                    new VerificationCodeSender.SendCodeCallback() {

                        @Override
                        public void onTick(int second) {
                            // Shows the seconds left, e.g. 42 becomes "42s".
                            getCodeButton.setText(second + "s");
                        }

                        @Override
                        public void onFinished() {
                            getCodeButton.setText(R.string.reget);
                            getCodeButton.setEnabled(true);
                        }
                    });
        }
    };
    /**
     * Tells the first code request apart from resends, for logging only.
     */
    private boolean firstSend = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_retrieve_phone_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        verifyCodeSender = new VerificationCodeSender();

        phoneInput.requestFocus();
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        KeyboardUtils.showKeyboard(phoneInput, true);

        // Runs after bindViews because it writes into phoneInput and countryCodeText.
        restoreCountry();
    }

    @Override
    public void onDestroyView() {
        // Cancels the location lookup and the countdown, then reports the edited fields before
        // calling the superclass.
        if (locator != null) {
            locator.cancel();
        }
        verifyCodeSender.stopCountdown();

        reportFilledFields();

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_verify_code) {
            requestVerifyCode();
        } else if (id == R.id.country_code_layout) {
            openCountryPicker();
        }
    }

    @Override
    public Bundle collectInput() throws TextChecker.InvalidTextException {
        // Checks run in order: phone, password, code, then country. The first one that fails
        // throws, and the rest are skipped.
        String phone = phoneInput.getText().toString();
        TextChecker.checkText(phone, R.string.phone_empty_prompt);

        String password = passwordInput.getText().toString();
        TextChecker.checkText(password, R.string.password_empty_prompt);

        String verifyCode = verifyCodeInput.getText().toString();
        TextChecker.checkText(verifyCode, R.string.verification_code_empty_prompt);

        // The country code comes from the field set by the cache, locator or picker, not from a
        // view.
        String countryCode = this.countryCode;
        TextChecker.checkText(countryCode, R.string.country_code_empty_prompt);

        // The validator reports true for lengths under 6. For example, a 5-character password is
        // too short and a 6-character one is not.
        TextChecker.validate(new TextChecker.Validator() {
            @Override
            public boolean check(Object value) {
                return isTooShort((Integer) value);
            }

            public boolean isTooShort(Integer length) {
                return length < 6;
            }
        }, password.length(), R.string.pro_check_password_illegal_prompt);

        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("password", password);
        bundle.putString("verify_code", verifyCode);
        bundle.putString("country_code", countryCode);
        // The country name is stored without any check.
        bundle.putString("country_name", countryName);

        return bundle;
    }

    /**
     * Cancels a pending location lookup before opening the picker. Request code 2 marks the
     * picker's result.
     */
    void openCountryPicker() {
        if (locator != null) {
            locator.cancel();
        }

        ((HostActivity) getActivity()).startActivityForCallback(ModuleLoader.getModule(SelectCountryBridge.class).buildSelectCountryIntent(getContext()),
                2,
                this::onCountryPicked);
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
    }

    private void onCountryPicked(int requestCode, int resultCode, Intent data) {
        applyCountryResult(resultCode, data);
    }

    @SuppressLint("CheckResult")
    void requestVerifyCode() {
        try {
            String countryCode = this.countryCode;
            TextChecker.checkText(countryCode, R.string.country_code_empty_prompt);


            String phone =  StringUtils3.toStringOrEmpty(phoneInput.getText());
            TextChecker.checkText(phone, R.string.phone_empty_prompt);

            verifyCodeSender.requestVerifyCode(countryCode, phone, 3)
                    .subscribe(codeSentConsumer, networkErrorConsumer);

            // Read before the button is disabled below. A resend is logged only when the button
            // was still enabled and this is not the first send.
            if (getCodeButton.isEnabled() && !firstSend) {
                // 重新获取验证码
                LoginLogger.logResendClick(172);
            }
            firstSend = false;

            // Clears any previously entered code each time a new one is requested.
            verifyCodeInput.setText("");

            getCodeButton.setEnabled(false);

        } catch (TextChecker.InvalidTextException e) {
            e.printStackTrace();
        }
    }

    private void restoreCountry() {
        // The cached country is used only when both the code and the name are non-empty. Otherwise
        // the locator fills them in.
        if (TextUtils.isEmpty(CachedLoginInfo.getLastUserCountryCode()) ||
                TextUtils.isEmpty(CachedLoginInfo.getLastUserCountryName())) {
            locator = new CountryCodeFetcher(getActivity(), new CountryLocationListener());
            locator.start();
        } else {
            countryCode = CachedLoginInfo.getLastUserCountryCode();
            countryName = CachedLoginInfo.getLastUserCountryName();

            String phone = StringUtils3.toStringOrEmpty(CachedLoginInfo.getLastUserPhone());
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                showCountryCode();

                // The cached phone is restored only together with a cached country, and the cursor
                // is placed at its end.
                phoneInput.setText(phone);
                phoneInput.setSelection(phone.length());
            }
        }
    }

    @SuppressLint("NewApi")
    private void bindViews(View view) {
        phoneInput = view.findViewById(R.id.et_phone);
        passwordInput = view.findViewById(R.id.et_password);
        verifyCodeInput = view.findViewById(R.id.et_verify_code);
        getCodeButton = view.findViewById(R.id.tv_get_verify_code);
        countryCodeText = view.findViewById(R.id.tv_country_code);
        countryCodeLayout = view.findViewById(R.id.country_code_layout);

        getCodeButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_ff8000, DensityUtils.dpToPx(13.0F), true));

        getCodeButton.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
    }

    private void applyCountryResult(int resultCode, Intent data) {
        // A cancelled pick or a null intent keeps the current country.
        if (resultCode == Activity.RESULT_OK && data != null) {

            try {
                countryCode = data.getStringExtra("COUNTRY_CODE");
                countryName = data.getStringExtra("COUNTRY_NAME");
                showCountryCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showCountryCode() {
        countryCodeText.setText(countryName + " " + countryCode);
    }

    /**
     * Overrides the base step-duration report so that nothing is sent from this screen.
     */
    @Override
    protected void reportStepDuration(final int event, boolean isConfirm) {
        //do nothing
    }

    /**
     * Logs one event for each field the user edited.
     */
    private void reportFilledFields() {
        if (phoneInput.isTextEdited()) {
            LoginLogger.logPhoneInput(172);
        }
        if (passwordInput.isTextEdited()) {
            LoginLogger.logPasswordInput(172);
        }
        if (verifyCodeInput.isTextEdited()) {
            LoginLogger.logAuthCodeInput(172);
        }
    }

    private class CountryLocationListener implements CountryCodeFetcher.CountryCodeCallback {
        @Override
        public void onLocated(String displayName, String dialCode, String isoCode) {
            // A located country applies only while no country is set, so it does not replace one
            // from the cache or the picker.
            if (TextUtils.isEmpty(countryCode)) {
                countryName = displayName;
                countryCode = dialCode;

                showCountryCode();
            }
        }
    }
}
