/*
 * Drives the password step of phone login and sign-up: it inflates the password form, adapts
 * prompt, recovery button and keyboard action to whether the host's account type marks a sign-up,
 * and hands the entered password to the host as a Bundle. `collectInput` rejects an empty password
 * and runs a length rule that only applies during sign-up. `edited` and `forgetCount` record what
 * the user did on this step, and `reportStepDuration` sends them as step 3 of the phone-login log.
 * A recovery started from the forget button reports back through a callback that can finish the
 * whole host activity.
 */
package com.dalrario.kwik.login.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.helper.InputFocusScroller;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.phone.country.LoginStepHost;
import com.dalrario.kwik.login.phone.password.RetrievePhonePasswordActivity;
import com.dalrario.kwik.login.phone.widget.MultiFunctionEditLayout;
import com.dalrario.kwik.login.phone.widget.ScrollViewEx;
import com.dalrario.kwik.util.TextChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordAccountFragment extends PhoneStepFragment {
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        return paramLayoutInflater.inflate(R.layout.fragment_password_account_item, paramViewGroup, false);
    }

    @Override
    protected void reportStepDuration(int paramInt, boolean paramBoolean) {
        JSONObject jSONObject;
        // Stays empty if building the JSON throws, so the log call below still runs, just without
        // step parameters.
        String stepParams = "";
        LoginStepHost loginStepHost = (LoginStepHost)getActivity();
        try {
            jSONObject = new JSONObject();
            // For example, after typing and opening recovery twice this produces
            // {"input":"T","forgetPassword":2}.
            jSONObject.put("input", this.edited ? "T" : "F");
            jSONObject.put("forgetPassword", this.forgetCount);
            stepParams = jSONObject.toString();
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        AccountLogger.logPhoneLogin(loginStepHost, 3, paramBoolean, paramInt, stepParams);
    }

    /**
     * Set by the text watcher on any change, deletions included, and never cleared in this class.
     */
    private boolean edited;

    /**
     * Counts how many times recovery was started; it is incremented on each start, whatever the
     * recovery's outcome.
     */
    private int forgetCount = 0;

    ScrollViewEx scrollWrapper;

    MultiFunctionEditLayout nameInput;

    ImageView emojiView;

    TextView promptText;

    TextView forgetButton;

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Views must be bound before the scroller is built, because it observes one of them: the
        // input during sign-up and the recovery button otherwise, which matches which of the two
        // is visible.
        bindViews(paramView);
        (new InputFocusScroller(this.scrollWrapper)).observeLayout(isSignup() ? this.nameInput : this.forgetButton);
    }

    private void bindViews(View paramView) {
        this.scrollWrapper = (ScrollViewEx)paramView.findViewById(R.id.adjust_wrapper);
        this.nameInput = (MultiFunctionEditLayout)paramView.findViewById(R.id.et_content);
        this.emojiView = (ImageView)paramView.findViewById(R.id.prompt_emoji);
        this.promptText = (TextView)paramView.findViewById(R.id.prompt_text);
        this.forgetButton = (TextView)paramView.findViewById(R.id.forget_password_button);
        this.forgetButton.setOnClickListener(this::onForgetClick);
        LogManager.getInstance().logCustomKeyValue("email_login_custom_log", "UserPasswordAccountItemFragment onViewCreated\nisSignup " + isSignup());
        // Recovery is hidden during sign-up.
        this.forgetButton.setVisibility(isSignup() ? View.GONE : View.VISIBLE);
        this.promptText.setText(isSignup() ? R.string.pro_create_password_prompt : R.string.pro_enter_password_prompt);
        this.nameInput.setHint(R.string.input_password_hint);
        // The characters are masked.
        this.nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.nameInput.setFunctionTypes(5);
        // With the platform constants, 6 is IME_ACTION_DONE, used when logging in, and 5 is
        // IME_ACTION_NEXT, used during sign-up.
        this.nameInput.setImeOptions(!isSignup() ? 6 : 5);
        // Keyboard action presses are routed to the host activity, so what the action key does is
        // decided there rather than in this fragment.
        this.nameInput.setOnEditorActionListener((TextView.OnEditorActionListener)getActivity());
        this.nameInput.setFunctionClickListener(this::onFunctionClick);
        this.nameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param1Editable) {}

            @Override
            public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {}

            @Override
            public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {
                PasswordAccountFragment.this.edited = true;
            }
        });
    }

    private void onForgetClick(View paramView) {
        openForgetPassword();
    }

    /**
     * Only function code 4 has an effect here: it flips the emoji's selected state on each click;
     * every other code is ignored.
     */
    private void onFunctionClick(int paramInt) {
        if (paramInt == 4)
            this.emojiView.setSelected(!this.emojiView.isSelected());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.getInstance().logCustomKeyValue("email_login_custom_log", "UserPasswordAccountItemFragment onDestroyView");
    }

    /**
     * Returns false when there is no activity or it is finishing, so in those moments the login
     * variant is assumed; account types 2 and 8 are the ones treated as sign-up.
     */
    private boolean isSignup() {
        boolean bool = false;
        if (getActivity() != null && !getActivity().isFinishing()) {
            int i = ((LoginStepHost)getActivity()).getAccountType();
            if (i == 2 || i == 8) {
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public Bundle collectInput() throws TextChecker.InvalidTextException {
        // The empty check runs first, so the length rule below only sees non-empty text; the text
        // is read again when the Bundle is built.
        String password = this.nameInput.getText().toString();
        TextChecker.checkText(password, R.string.password_empty_prompt);
        // The validator receives the length boxed as an Integer; for a 4-character password during
        // sign-up `check` returns true (4 < 6), while on login it returns false for any length.
        TextChecker.validate(new TextChecker.Validator() {
            @Override
            public boolean check(Object param1Object) {
                return isValidLength((Integer)param1Object);
            }

            // True when the password is too short for sign-up.
            public boolean isValidLength(Integer param1Integer) {
                return (param1Integer.intValue() < 6 && PasswordAccountFragment.this.isSignup());
            }
        }, Integer.valueOf(password.length()), R.string.pro_check_password_illegal_prompt);
        Bundle bundle = new Bundle();
        bundle.putString("password", this.nameInput.getText().toString());
        return bundle;
    }

    /**
     * Starts recovery with request code 1 and routes its result to `onRetrieveResult`; the counter
     * is raised right after the start, not when recovery succeeds.
     */
    void openForgetPassword() {
        RetrievePhonePasswordActivity.start((HostActivity)getActivity(), 1, this::onRetrieveResult);
        this.forgetCount++;
    }

    /**
     * Results other than RESULT_OK leave this fragment untouched, so the user stays on the
     * password form.
     */
    private void onRetrieveResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Successful recovery ends the whole login activity with OK.
        if (paramInt2 == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
