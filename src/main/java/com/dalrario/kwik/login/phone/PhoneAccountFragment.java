/*
 * Collects a phone number and its country for the first phone-login step, and confirms the account
 * with a server check before the host may move on. When the view is created it either launches the
 * Google Credentials phone-number hint picker or restores the cached country and number. When
 * neither is available it starts a CountryCodeFetcher lookup. Picker, country-selector and lookup
 * results all fill countryCode, countryName and the input field. collectInput validates and
 * bundles these values, while isConfirmAllowed returns false until a checkMobile response has set
 * accountConfirmed and accountType. The running lookup in parseTask is cancelled when the country
 * selector opens or the view is destroyed.
 */
package com.dalrario.kwik.login.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.phone.country.LoginStepHost;
import com.dalrario.kwik.login.phone.widget.MultiFunctionEditLayout;
import com.dalrario.kwik.login.phone.widget.ScrollViewEx;
import com.dalrario.kwik.login.helper.InputFocusScroller;
import com.dalrario.kwik.login.helper.LoginConfig;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.CountryCodeFetcher;
import com.dalrario.kwik.util.TextChecker;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.StringUtils3;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAccountFragment extends PhoneStepFragment {

    ScrollViewEx scrollWrapper;
    MultiFunctionEditLayout phoneInput;
    TextView countryCodeView;

    /**
     * Both country fields start null; the cache, the lookup callback, the hint credential or the
     * country selector fill them.
     */
    String countryCode;
    String countryName;

    /**
     * Set once a checkMobile result has been accepted, so later calls to isConfirmAllowed return
     * true at once.
     */
    private boolean accountConfirmed;
    /**
     * Only the most recently started lookup is kept, so only that one can be cancelled.
     */
    private CountryCodeFetcher parseTask;

    /**
     * Sent as "account_type" by collectInput; isConfirmAllowed sets it to 2, 1 or 12 depending on
     * the server outcome.
     */
    private int accountType = 0;
    /**
     * The pattern accepts only digits from start to end, and it also matches the empty string.
     */
    private static final Pattern digitsPattern = Pattern.compile("^[0-9]*$");
    /**
     * Goes into the step log; onTextChanged sets it on every change, including programmatic
     * setText calls.
     */
    boolean phoneEdited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_phone_number_account_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollWrapper = (ScrollViewEx) view.findViewById(R.id.adjust_wrapper);
        phoneInput = (MultiFunctionEditLayout) view.findViewById(R.id.et_content);
        countryCodeView = (TextView) view.findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener((v) -> onCountryCodeClick(v));

        accountConfirmed = false;
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The host activity must implement OnEditorActionListener, or this cast throws
        // ClassCastException.
        phoneInput.setOnEditorActionListener((TextView.OnEditorActionListener) getActivity());

        phoneInput.setHint(R.string.phone_hint);
        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // handleCredential resets this to false after its own setText, so a number filled
                // from the picker does not count as typed.
                phoneEdited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Either branch resolves a country. Only restoreCachedNumber also refills the number; the
        // picker fills it later through onActivityResult.
        if (LoginConfig.isPhoneHintEnabled()) {
            requestPhoneHint();
        } else {
            restoreCachedNumber();
        }

        // allow phone input area to scroll if space is insufficient
        InputFocusScroller focusScroller = new InputFocusScroller(scrollWrapper);
        focusScroller.observeLayout(phoneInput);
    }

    private void onCountryCodeClick(View view) {
        selectCountry();
    }

    /**
     * Tries three sources in order: country fields already set on this instance, then the last
     * cached login, then a fresh CountryCodeFetcher lookup.
     */
    private void restoreCachedNumber() {
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
            refreshCountryText();
        } else if (!TextUtils.isEmpty(CachedLoginInfo.getLastUserCountryCode())
                && !TextUtils.isEmpty(CachedLoginInfo.getLastUserCountryName())) {
            countryCode = CachedLoginInfo.getLastUserCountryCode();
            countryName = CachedLoginInfo.getLastUserCountryName();
            String phone = StringUtils3.toStringOrEmpty(CachedLoginInfo.getLastUserPhone());
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                refreshCountryText();
                phoneInput.setText(phone);
                phoneInput.setSelection(phone.length());
            }
        } else {
            parseTask = new CountryCodeFetcher(getActivity(), new CountryResolveCallback());
            parseTask.start();
        }
    }

    /**
     * The country is resolved first and apart from the picker, so a country shows even if the user
     * dismisses the picker.
     */
    private void requestPhoneHint() {
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
            refreshCountryText();
        } else {
            parseTask = new CountryCodeFetcher(getActivity(), new CountryResolveCallback());
            parseTask.start();
        }
        try {
            // The lookup has already started by this point; only the picker launch is skipped when
            // the fragment is detached.
            if (getContext() == null) {
                return;
            }
            HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).setEmailAddressIdentifierSupported(false).build();
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Auth.CREDENTIALS_API).build();
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
            // The picker result comes back through this fragment's onActivityResult, and
            // handleCredential parses it there.
            startIntentSenderForResult(intent.getIntentSender(), 3423, null, 0, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a credential with a non-empty id was read; otherwise the caller
     * treats the result as a country selection.
     */
    private boolean handleCredential(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    final String fullNumber = credential.getId();
                    // A leading "+" means the number carries its own country prefix, so a lookup
                    // on the full number resolves the country and strips it.
                    if (fullNumber.startsWith("+")) {
                        parseTask = new CountryCodeFetcher(getActivity(), fullNumber, new CountryResolveCallback() {
                            @Override
                            public void onResult(String countryName, String countryCode, String countryRegex) {
                                super.onResult(countryName, countryCode, countryRegex);
                                // replace removes every occurrence of the resolved code; with code
                                // "+1" and number "+15551234" the field gets "5551234".
                                String phoneNumber = fullNumber.replace(countryCode, "");
                                phoneInput.setText(phoneNumber);
                                phoneInput.setSelection(phoneNumber.length());
                                PhoneAccountFragment.this.countryCode = countryCode;
                                PhoneAccountFragment.this.countryName = countryName;
                                refreshCountryText();
                                // Must come after setText, because the text watcher has just set
                                // phoneEdited to true.
                                phoneEdited = false;

                                // auto continue on resolve national code success
                                if (getActivity() != null
                                        && !getActivity().isFinishing()
                                        && getActivity() instanceof PhoneAccountActivity) {
                                    ((PhoneAccountActivity) getActivity()).onNextClick();
                                }
                            }
                        });
                        parseTask.start();
                    } else {
                        // Without a "+", the number is used as it is and the country stays
                        // whatever was resolved or chosen earlier.
                        phoneInput.setText(fullNumber);
                        phoneInput.setSelection(fullNumber.length());

                        // auto continue if phone number based country code is not specified
                        if (getActivity() != null
                                && !getActivity().isFinishing()
                                && getActivity() instanceof PhoneAccountActivity) {
                            ((PhoneAccountActivity) getActivity()).onNextClick();
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Stops a lookup still running, so its callback does not write into a view that is gone.
        if (parseTask != null) {
            parseTask.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void reportStepDuration(int step, boolean back) {
        LoginStepHost host = (LoginStepHost) getActivity();
        String extra;
        try {
            JSONObject json = new JSONObject();
            json.put("auto_is_showed", LoginConfig.isPhoneHintEnabled() ? "" : "");
            json.put("input", !phoneEdited ? "" : "");
            // The label text is "name code", so the logged value is the country name, a space, the
            // code and then the digits.
            json.put("phone_number", countryCodeView.getText() + phoneInput.getText().toString());
            extra = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = "";
        }

        AccountLogger.logPhoneLogin(host,
                1,
                back,
                step,
                extra);
    }

    @Override
    public Bundle collectInput() throws TextChecker.InvalidTextException {
        String phone = phoneInput.getText().toString();
        TextChecker.checkText(phone, R.string.phone_empty_prompt);
        TextChecker.checkText(countryCode, R.string.country_code_empty_prompt);
        TextChecker.validate(PhoneAccountFragment::isNotDigits, phone, R.string.phone_illegal_prompt);

        Bundle input = new Bundle();
        input.putString("phone", phone);
        input.putString("country_name", countryName);
        input.putString("country_code", countryCode);
        input.putInt("account_type", accountType);
        return input;
    }

    /**
     * "123" gives false and "12a" gives true; an empty string also gives false, but the empty
     * check above catches that case first.
     */
    private static boolean isNotDigits(String inputStr) {
        return !digitsPattern.matcher(inputStr).find();
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean isConfirmAllowed(AccountInfoConfirmListener listener) {
        if (!accountConfirmed) {
            String phone = phoneInput.getText().toString();
            LoginApi.getUserCheckApi().checkMobile(countryCode, phone, "", PhoneAccountActivity.APP_SOURCE)
                    .observeOn(KwaiSchedulers.MAIN)
                    .compose(new RxLoadingTransformer<>())
                    .subscribe(response -> onAccountSaved(listener, response),
                            new ApiErrorObserver() {
                                @Override
                                public void handleError(Throwable e) {
                                    // Error codes 503 and 710 still confirm the account, with
                                    // types 1 and 12. Any other error refocuses the number and
                                    // falls to the default error handling.
                                    if (e instanceof KwaiException) {
                                        KwaiException kwaiException = (KwaiException) e;
                                        int errorCode = kwaiException.mErrorCode;
                                        if (errorCode == 503) {
                                            accountConfirmed = true;
                                            accountType = 1;
                                            listener.onAccountInfoConfirm();
                                            return;
                                        } else if (errorCode == 710) {
                                            accountConfirmed = true;
                                            accountType = 12;
                                            listener.onAccountInfoConfirm();
                                            return;
                                        }
                                    }
                                    phoneInput.requestFocus();
                                    super.handleError(e);
                                }
                            });
            return false;
        }
        return true;
    }

    /**
     * A successful check response confirms the account with type 2.
     */
    private void onAccountSaved(AccountInfoConfirmListener listener, ApiResponse response) {
        accountConfirmed = true;
        accountType = 2;
        listener.onAccountInfoConfirm();
    }

    void selectCountry() {
        // Cancelling here stops a pending lookup from applying its result, or auto-continuing,
        // after the user has picked a country.
        if (parseTask != null) {
            parseTask.cancel();
        }

        ((HostActivity) getActivity()).startActivityForCallback(ModuleLoader.getModule(SelectCountryBridge.class)
                        .buildSelectCountryIntent(getContext()),
                2,
                (requestCode, resultCode, data) -> onCountryResult(requestCode, resultCode, data)
        );
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
    }

    private void onCountryResult(int requestCode, int resultCode, Intent data) {
        applyCountryResult(resultCode, data);
        phoneInput.requestFocus();
    }

    /**
     * Does nothing when the user cancelled or no data came back, so the current country stays.
     */
    private void applyCountryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                countryCode = data.getStringExtra("COUNTRY_CODE");
                countryName = data.getStringExtra("COUNTRY_NAME");
                refreshCountryText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With name "Canada" and code "+1", the label reads "Canada +1".
     */
    final void refreshCountryText() {
        countryCodeView.setText(countryName + " " + countryCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!handleCredential(requestCode, resultCode, data)) {
            applyCountryResult(resultCode, data);
            phoneInput.requestFocus();
        }
    }

    /**
     * The default lookup callback fills the country only while no code is set, so a cached or
     * chosen country is never overwritten.
     */
    class CountryResolveCallback implements CountryCodeFetcher.CallBack {

        @Override
        public void onResult(String countryName, String countryCode, String countryRegex) {
            if (TextUtils.isEmpty(PhoneAccountFragment.this.countryCode)) {
                PhoneAccountFragment.this.countryName = countryName;
                PhoneAccountFragment.this.countryCode = countryCode;
                refreshCountryText();
            }
        }
    }
}
