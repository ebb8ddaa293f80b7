/*
 * Verifies the current bound phone with a code before the number is changed or a trusted device is
 * registered. The number comes from the arguments or, if empty, from the stored bound phone. The
 * country layout is disabled and only reports the dial code, which is used to mask the shown
 * number. On confirm, submitVerify builds a parameter map and branches on securityVerify. In the
 * normal mode, verifyMobile opens ChangePhoneActivity with request 2, and this screen finishes
 * once that returns. In the security mode, a key pair signs the current time, verifyTrustDevice is
 * called, and the result carries the returned token. The optional link opens the reset-mobile web
 * page.
 */
package com.dalrario.kwik.settings.account.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.activity.ActivityResultListener;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.account.phone.input.InputFieldsWatcher;
import com.dalrario.kwik.settings.account.phone.widget.CountryMessageLayout;
import com.dalrario.kwik.settings.account.phone.widget.verifycode.VerifyCodeView;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ViewUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public class VerifyPhoneFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Full number, which may include the dial code. The code removes the dial code with
     * String.replace, which drops every match: "447744" with "44" becomes "77".
     */
    private String phoneNumber;

    /**
     * Chooses the trusted-device branch in submitVerify and verify type 11 instead of 6.
     */
    private boolean securityVerify;

    private EditText verifyEditText;

    private VerifyCodeView verifyCodeView;

    private TextView phoneTextView;

    private TextView promptText;

    private TextView confirmButton;

    private TextView linkText;

    private CountryMessageLayout countryCodeLayout;

    // Hides the four digits before the last four behind asterisks.
    private static String maskPhoneNumber(String phone) {
        // With "0123456789", characters 2 to 5 are replaced and the result is "01****6789".
        // Shorter numbers, such as "1234567", come back unchanged.
        if (phone.length() < 8) {
            return phone;
        }
        StringBuilder builder = new StringBuilder(phone);
        builder.replace(builder.length() - 8, builder.length() - 4, "****");
        return builder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here, before onViewCreated uses them. phoneNumber must end up
        // non-null, because later replace and length calls dereference it.
        this.phoneNumber = getArguments().getString("arg_phone_number");
        this.phoneNumber = TextUtils.isEmpty(this.phoneNumber) ? AppConfigStore.getBindPhone()
                : this.phoneNumber;
        this.securityVerify = getArguments().getBoolean("arg_account_security_verify", false);
        return ViewUtils.inflateView(container, R.layout.fragment_verify_phone);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Only this flag makes the link visible in code.
        if (AppConfigStore.getRebindAppealOn())
            this.linkText.setVisibility(View.VISIBLE);
        // The layout gets the whole number and is disabled, so its country cannot be changed by
        // the user.
        this.countryCodeLayout.setPhoneNumber(this.phoneNumber);
        this.countryCodeLayout.setEnabled(false);
        this.countryCodeLayout.setOnCountryCodeFetchedListener(new CountryMessageLayout.OnCountryCodeFetchedListener() {
            @Override
            public void onCountryCodeFetched(String isoCode, String dialCode, String countryName) {
                // With the number "440123456789" and dialCode "44", this shows "01****6789".
                VerifyPhoneFragment.this.phoneTextView.
                        setText(VerifyPhoneFragment.maskPhoneNumber(VerifyPhoneFragment.this.phoneNumber.replace(dialCode, "")));
            }
        });
        this.confirmButton.setBackground(
                DesignDrawables.colorStatesWithFlag(R.color.color_177fe2_alpha_87,
                        ResourceUtils.getPixelSize(R.dimen.kwai_dimen_20dp), true)
        );
        this.verifyCodeView.setBackground(
                DesignDrawables.colorStatesWithFlag(R.color.color_177fe2, 0, true)
        );
        this.verifyCodeView.setTextColor(
                ColorStateLists.getColorStateListFromResources(R.color.color_ffffff,
                        R.color.color_ffffff, R.color.color_ffffff,
                        R.color.color_ffffff, R.color.color_000000_alpha_82)
        );
        this.verifyCodeView.setOnBlockPreparedListener(new VerifyCodeView.OnBlockPreparedListener() {
            @Override
            public void onBlockPrepared() {
                VerifyPhoneFragment.this.verifyCodeView.setCountryCode(VerifyPhoneFragment.this.countryCodeLayout.getCountryMessage().countryCode);
                // Here the layout's stored countryCode is stripped, not the dialCode from the
                // listener. Both use replace.
                VerifyPhoneFragment.this.verifyCodeView.setPhoneNumber(VerifyPhoneFragment.this.phoneNumber
                        .replace(VerifyPhoneFragment.this.countryCodeLayout.getCountryMessage().countryCode, ""));
                VerifyPhoneFragment.this.verifyCodeView.setVerifyType(VerifyPhoneFragment.this.securityVerify ? 11 : 6);
                VerifyPhoneFragment.this.verifyEditText.setText("");
            }
        });
        // Only the code field is watched, because the number is a read-only TextView here.
        new InputFieldsWatcher(this.verifyEditText).setFieldStateListener(new FieldStateListener() {
            @Override
            public void onPanelHidden() {
                VerifyPhoneFragment.this.confirmButton.setEnabled(false);
            }

            @Override
            public void onPanelShown() {
                VerifyPhoneFragment.this.confirmButton.setEnabled(true);
            }
        });
    }

    private void bindViews() {
        this.verifyEditText = (EditText) getView().findViewById(R.id.verify_et);
        this.verifyCodeView = (VerifyCodeView) getView().findViewById(R.id.verify_tv);
        // phone_et is bound as a TextView here, unlike the EditText on the change screen.
        this.phoneTextView = (TextView) getView().findViewById(R.id.phone_et);
        this.promptText = (TextView) getView().findViewById(R.id.verify_phone_prompt_tv);
        this.confirmButton = (TextView) getView().findViewById(R.id.verify_phone_confirm_tv);
        this.linkText = (TextView) getView().findViewById(R.id.link);
        this.countryCodeLayout = (CountryMessageLayout) getView().findViewById(R.id.country_code_layout);
        this.linkText.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(getArguments().getString("prompt"))) {
            this.promptText.setText(getArguments().getString("prompt"));
            this.promptText.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"CheckResult"})
    private void submitVerify() {
        // Both branches share the country and mobile keys. The code goes under "mobileCode" for
        // security verify and under "verifyCode" otherwise.
        final String countryCode = this.countryCodeLayout.getCountryMessage().countryCode;
        final String phone = this.phoneNumber.replace(countryCode, "");
        String code = StringUtils3.toStringOrEmpty(this.verifyEditText.getText());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobileCountryCode", countryCode);
        hashMap.put("mobile", phone);
        // The host activity must be a HostActivity, or this cast throws.
        RxLoadingTransformer.LoadingOptions loadingBuilder = new RxLoadingTransformer.LoadingOptions((HostActivity) getActivity()).setMessageResId(R.string.processing_and_wait);
        if (this.securityVerify) {
            hashMap.put("mobileCode", code);
            submitSecurityVerify(countryCode, phone, hashMap, loadingBuilder);
            return;
        }
        hashMap.put("verifyCode", code);
        // On error, ApiErrorObserver's own handling runs first, then handleError.
        SettingsApiProvider.getUserSettings().verifyMobile(hashMap).compose(new RxLoadingTransformer<>(loadingBuilder)).map(new ResponseMapFunction<>()).observeOn(RxSchedulers.MAIN).subscribe(new Consumer<CommonResponse>() {
            @Override
            public void accept(CommonResponse response) {
                VerifyPhoneFragment.this.onVerifySuccess(response);
            }
        }, new ApiErrorObserver() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                VerifyPhoneFragment.this.handleError(throwable);
            }
        });
    }

    private void onVerifySuccess(CommonResponse response) {
        // The response body is not used, and any success leads to the change-phone screen.
        navigateToChangePhone();
    }

    @SuppressLint({"CheckResult"})
    private void submitSecurityVerify(String countryCode, String phone, final Map<String, String> params, RxLoadingTransformer.LoadingOptions loadingBuilder) {
        // The params map from submitVerify is filled in place inside flatMap, once the key pair is
        // emitted.
        ActivityResultListener.generateKeyPair().flatMap(new Function<KeyPair, ObservableSource<ApiResponse<LoginUserResponse>>>() {
            @Override
            public ObservableSource<ApiResponse<LoginUserResponse>> apply(KeyPair keyPair) throws Exception {
                // The current time is signed with the private key; the public key travels along for checking.
                String raw = String.valueOf(System.currentTimeMillis());
                // Flag 2 is Base64.NO_WRAP, so the encoded key has no line breaks.
                params.put("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), 2));
                params.put("deviceName", AppConfig.getEncodedDeviceModel());
                params.put("deviceMod", AppConfig.getEncodedDeviceModel());
                params.put("raw", raw);
                params.put("secret", ActivityResultListener.sign(keyPair.getPrivate(), raw));
                return SettingsApiProvider.getAccountBind().verifyTrustDevice(params);
            }
        }).map(new ResponseMapFunction<>()).observeOn(RxSchedulers.MAIN).compose(new RxLoadingTransformer<>(loadingBuilder)).subscribe(new Consumer<LoginUserResponse>() {
            @Override
            public void accept(LoginUserResponse response) {
                VerifyPhoneFragment.this.onTokenResponse(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                VerifyPhoneFragment.this.onSubmitError(throwable);
            }
        });
    }

    private void onTokenResponse(LoginUserResponse response) {
        // The token may be empty, which finishWithToken handles.
        finishWithToken(response.mServiceToken);
    }

    private void onSubmitError(Throwable throwable) {
        handleError(throwable);
    }

    protected void navigateToChangePhone() {
        String countryCode = this.countryCodeLayout.getCountryMessage().countryCode;
        String countryName = this.countryCodeLayout.getCountryMessage().countryName;
        // This passes the typed code, the number with its country code removed, the country code
        // and name, and request code 2, which onActivityResult matches.
        ChangePhoneActivity.startForResult(getActivity(), StringUtils3.toStringOrEmpty(this.verifyEditText.getText()), this.phoneNumber.replace(countryCode, ""), countryCode, countryName, 2);
    }

    protected void finishWithToken(String token) {
        ToastUtil.normal(R.string.verify_success, new Object[0]);
        // An empty or null token returns RESULT_OK with no data. Otherwise the token goes back
        // under "arg_token".
        if (TextUtils.isEmpty(token)) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_OK, (new Intent()).putExtra("arg_token", token));
        }
        getActivity().finish();
    }

    protected void handleError(Throwable throwable) {
        // Both submit paths send their errors here, and subclasses may override it.
        ErrorHandler.handleError(throwable);
    }

    // Request 2 is the change-phone screen; this screen closes once it returns.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled change-phone screen also closes this one.
        if (requestCode == 2)
            getActivity().finish();
    }

    @Override
    public String getPageName2() {
        // The page name is the "arg_page_uri" argument, or null if it is absent.
        return getArguments().getString("arg_page_uri");
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Confirm runs submitVerify, the link opens the reset-mobile URL in a web view, and other
        // ids return.
        if (i != R.id.verify_phone_confirm_tv) {
            if (i != R.id.link)
                return;
            WebViewIntentParams webViewIntentParams = new WebViewIntentParams(UrlConstants.resetMobileUrl);
            Intent intent = ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(webViewIntentParams);
            getActivity().startActivity(intent);
        } else {
            submitVerify();
        }
    }
}
