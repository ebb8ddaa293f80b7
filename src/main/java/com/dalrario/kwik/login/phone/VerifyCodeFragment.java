package com.dalrario.kwik.login.phone;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.log.StepLogger;
import com.dalrario.kwik.login.phone.signin.VerificationCodeSender;
import com.dalrario.kwik.login.phone.country.LoginStepHost;
import com.dalrario.kwik.login.phone.country.VerifyAccountHost;
import com.dalrario.kwik.login.phone.widget.ScrollViewEx;
import com.dalrario.kwik.login.phone.widget.VerificationCodeLayout;
import com.dalrario.kwik.login.helper.InputFocusScroller;
import com.dalrario.kwik.login.helper.LoginConfig;
import com.dalrario.kwik.login.helper.VerticalOffsetSpan;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.TextChecker;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeFragment extends PhoneStepFragment implements View.OnClickListener {

    private VerificationCodeLayout codeInput;
    private TextView verifyButton;
    private TextView promptView;
    private ScrollViewEx scrollWrapper;

    private VerificationCodeSender smsCodeSender;
    private boolean verified;
    private int verifyAccountType;

    private boolean firstSend = true;
    private int resendCount = 0;
    private int autoFillCount = 0;
    private long smsReceivedTime;
    private long codeRequestTime;
    private boolean autoFilled = false;

    private String verifyCode;
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            try {
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            autoFillCount ++;
                            String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                            Matcher matcher = Pattern.compile("").matcher(message);
                            if (matcher.find()) {
                                String code = matcher.group(1);
                                codeInput.setText(code);
                                autoFilled = true;

                            }
                            smsReceivedTime = SystemClock.elapsedRealtime();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getContext() != null) {
            getContext().registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));
        }
        return inflater.inflate(R.layout.fragment_phone_verify_account_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verifyAccountType = ((VerifyAccountHost) getActivity()).getAccountType();
        String number = "" + ((VerifyAccountHost) getActivity()).getCountryCode() + " "
                + ((VerifyAccountHost) getActivity()).getPhone();
        String tip = ResourceUtils.getString(R.string.pro_input_verification_code_prompt, number);
        SpannableString spannable = new SpannableString(tip);
        int start = tip.indexOf(number);
        int end = tip.length();
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(14.0F)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new VerticalOffsetSpan(DensityUtils.spToPx(5.0F)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_000000_alpha_38)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.setText(spannable);
        codeInput.setVerificationCodeCount(4);
        codeInput.setText(verifyCode);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        codeInput.setOnEditorActionListener((TextView.OnEditorActionListener) getActivity());
        codeInput.setOnFieldStateChangeListener((FieldStateListener) getActivity());
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() > 4) {
            ((FieldStateListener) getActivity()).onPanelShown();
        }
        if (firstSend) {
            requestVerificationCode();
            firstSend = false;
        } else {
            verifyButton.setText(R.string.pro_resend);
            verifyButton.setEnabled(true);
        }

        // allow the verify area to scroll if space is insufficient
        InputFocusScroller focusScroller = new InputFocusScroller(scrollWrapper);
        focusScroller.attach(verifyButton);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        verified = false;
        smsCodeSender = new VerificationCodeSender();
    }

    @Override
    public void onDestroyView() {
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        smsCodeSender.release();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_button) {
            requestVerificationCode();
        }
    }

    @Override
    protected void reportStepDuration(int step, boolean back) {
        LoginStepHost host = (LoginStepHost) getActivity();
        String extra;
        try {
            JSONObject json = new JSONObject();
            json.put("input", autoFilled ? "" : "");
            json.put("resend", resendCount);
            json.put("auto", autoFillCount);
            json.put("auto_cost", smsReceivedTime - codeRequestTime);
            extra = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = "";
        }
        AccountLogger.logStepDuration(host,
                2,
                back,
                step,
                extra);
    }

    @Override
    public Bundle collectInput() throws TextChecker.InvalidTextException {
        String verifyCode = codeInput.getText().toString();
        TextChecker.checkText(verifyCode, R.string.verification_code_empty_prompt);
        Bundle input = new Bundle();
        input.putString("verify_code", verifyCode);
        input.putInt("account_type", verifyAccountType);
        return input;
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean isConfirmAllowed(AccountInfoConfirmListener listener) {
        if (!verified) {
            verifyCode = codeInput.getText().toString();
            String countryCodeSource = ((VerifyAccountHost) getActivity()).getCountryCode();
            String phoneSource = ((VerifyAccountHost) getActivity()).getPhone();
            if (((VerifyAccountHost) getActivity()).getAccountType() == 12) {
                LoginApi.get().checkPhoneAccount(countryCodeSource, phoneSource, verifyCode, PhoneAccountActivity.requestType)
                        .observeOn(KwaiSchedulers.MAIN)
                        .compose(new RxLoadingTransformer<>())
                        .subscribe(response -> onVerifyResent(listener, response),
                                new ApiErrorObserver() {
                                    @Override
                                    public void handleError(Throwable e) {
                                        if (e instanceof KwaiException) {
                                            KwaiException kwaiException = (KwaiException) e;
                                            int errorCode = kwaiException.mErrorCode;
                                            if (errorCode == 503) {
                                                verified = true;
                                                verifyAccountType = 4;
                                                listener.onAccountInfoConfirm();
                                                return;
                                            }
                                        }
                                        super.handleError(e);
                                        codeInput.requestFocus();
                                    }
                                });
            } else {
                LoginApi.get().verifySmsCode(countryCodeSource, phoneSource, verifyCode, PhoneAccountActivity.requestType)
                        .observeOn(KwaiSchedulers.MAIN)
                        .compose(new RxLoadingTransformer<>())
                        .subscribe(response -> onVerifyPassed(listener, response),
                                new ApiErrorObserver() {
                                    @Override
                                    public void handleError(Throwable e) {
                                        super.handleError(e);
                                        codeInput.requestFocus();
                                        StepLogger.logOperation(8);
                                    }
                                });
            }
            return false;
        }
        return true;
    }

    private void onVerifyResent(AccountInfoConfirmListener listener, ApiResponse response) {
        verified = true;
        verifyAccountType = 8;
        listener.onAccountInfoConfirm();
    }

    private void onVerifyPassed(AccountInfoConfirmListener listener, ApiResponse response) {
        verified = true;
        listener.onAccountInfoConfirm();
        StepLogger.logOperation(7);
    }

    private void bindViews(View view) {
        codeInput = (VerificationCodeLayout) view.findViewById(R.id.verify_code_layout);
        verifyButton = (TextView) view.findViewById(R.id.verify_button);
        promptView = (TextView) view.findViewById(R.id.prompt_text);
        scrollWrapper = (ScrollViewEx) view.findViewById(R.id.adjust_wrapper);

        verifyButton.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    void requestVerificationCode() {
        String countryCodeSource = ((VerifyAccountHost) getActivity()).getCountryCode();
        String phoneSource = ((VerifyAccountHost) getActivity()).getPhone();
        smsCodeSender.sendCode(countryCodeSource, phoneSource, PhoneAccountActivity.requestType)
                .subscribe(this::onCodeSent, new ApiErrorObserver() {
                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        verifyButton.setText(R.string.pro_resend);
                        verifyButton.setEnabled(true);
                    }
                });
        codeInput.setText("");
        verifyButton.setEnabled(false);
        if (!firstSend) {
            resendCount ++;
        }
    }

    private void onCodeSent(CommonResponse response) {
        try {
            if (LoginConfig.isSmsRetrieverEnabled()) {
                codeRequestTime = SystemClock.elapsedRealtime();
                SmsRetriever.getClient(getActivity()).startSmsRetriever();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        verifyButton.setEnabled(false);
        smsCodeSender.startCountdown(AppConfigStore.getPhonecodeInterval(), new VerificationCodeSender.SendCodeCallback() {
            @Override
            public void onTick(int remains) {
                if (!isAdded()) {
                    return;
                }
                String tip = ResourceUtils.getString(R.string.pro_resend_verification_code_prompt, remains);
                SpannableString spannable = new SpannableString(tip);
                int start = tip.indexOf(String.valueOf(remains));
                int end = start + String.valueOf(remains).length();
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_000000_alpha_54)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_000000_alpha_82)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                verifyButton.setText(spannable);
            }

            @Override
            public void onFinish() {
                verifyButton.setText(R.string.pro_resend);
                verifyButton.setEnabled(true);
            }
        });
    }
}
