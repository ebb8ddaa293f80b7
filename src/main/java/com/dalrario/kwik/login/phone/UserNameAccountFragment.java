/*
 * Drives the profile step after phone sign-in: the user edits a nickname, picks a gender and may
 * change the avatar through an `AvatarEditFragment`. As the nickname is typed it is checked
 * against the server, and a `NameChangeResponse` error body marks it as taken; the input's
 * function button then asks the server again and puts its suggested name in the field.
 * `isConfirmAllowed` gates moving on: it may start an asynchronous check and call the confirm
 * listener itself once the name passes. `gender` ("M", "F" or the stored value such as "U") drives
 * the gender views and the action bar's right action, and `reportStepDuration` logs step 4 with
 * these values.
 */
package com.dalrario.kwik.login.phone;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.helper.InputFocusScroller;
import com.dalrario.kwik.login.phone.country.LoginStepHost;
import com.dalrario.kwik.login.phone.widget.MultiFunctionEditLayout;
import com.dalrario.kwik.login.phone.widget.ScrollViewEx;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.NameChangeResponse;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameAccountFragment extends PhoneStepFragment {
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        return paramLayoutInflater.inflate(R.layout.fragment_user_name_account_item, paramViewGroup, false);
    }

    /**
     * May be null when the activity has no phone action bar; every use below is guarded.
     */
    private PhoneActionBar actionBar;

    /**
     * Holds only the check started by typing; the function-button and confirm checks are not
     * stored here, so typing does not cancel them.
     */
    private Disposable checkDisposable;

    @Override
    protected void reportStepDuration(int paramInt, boolean paramBoolean) {
        JSONObject jSONObject;
        LoginStepHost loginStepHost = (LoginStepHost)getActivity();
        // Stays empty if building the JSON throws, so the log call still runs.
        String stepParams = "";
        try {
            jSONObject = new JSONObject();
            // For example, gender "F", nickname "kiwi", an updated avatar clicked twice gives
            // {"gender":"F","nickName":"kiwi","head":"T","clickHead":"2","nickNameAuto":0}; the
            // click count is sent as a string and nickNameAuto is always 0.
            jSONObject.put("gender", this.gender);
            jSONObject.put("nickName", this.nameInput.getText().toString());
            jSONObject.put("head", this.avatarFragment.isAvatarUpdated() ? "T" : "F");
            jSONObject.put("clickHead", "" + this.avatarFragment.getClickCount());
            jSONObject.put("nickNameAuto", 0);
            stepParams = jSONObject.toString();
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        AccountLogger.logPhoneLogin(loginStepHost, 4, paramBoolean, paramInt, stepParams);
    }

    /**
     * Becomes true once a confirm-time check succeeds; after that `isConfirmAllowed` passes a
     * non-empty name without checking again until `bindViews` resets it.
     */
    private boolean nameVerified;

    MultiFunctionEditLayout nameInput;

    ImageView emojiView;

    TextView promptText;

    View maleView;

    TextView maleLabel;

    View femaleView;

    TextView femaleLabel;

    /**
     * Holds "M" or "F" after a tap; before that it is whatever `Me` reports, and that value is
     * what `collectInput` returns if the user never taps.
     */
    private String gender;

    /**
     * Created in `onViewCreated` and destroyed in `onDestroyView`; `reportStepDuration` reads its
     * avatar state and click count.
     */
    private AvatarEditFragment avatarFragment;

    TextView errorPrompt;

    ScrollViewEx scrollWrapper;

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Views are bound first because the scroller observes the error prompt and the gender
        // views are styled just below.
        bindViews(paramView);
        (new InputFocusScroller(this.scrollWrapper)).observeLayout(this.errorPrompt);
        this.gender = Me.getInstance().getGender();
        // On the first view creation `actionBar` is still null here, so this call only styles the
        // views; the right action's state is then set by the block below.
        updateGenderViews();
        this.actionBar = PhoneActionBar.fromActivity(getActivity());
        PhoneActionBar phoneActionBar = this.actionBar;
        // The action bar may be absent. Skip mode is shown, and the right action is disabled
        // when the stored gender is "U".
        if (phoneActionBar != null) {
            phoneActionBar.showSkipMode();
            if ("U".equals(this.gender))
                this.actionBar.setRightEnabled(false);
        }
        // A new avatar editor is bound to every created view, so each view gets its own instance.
        this.avatarFragment = new AvatarEditFragment();
        this.avatarFragment.bind(paramView);
        this.avatarFragment.setModel(null, null);
    }

    private void bindViews(View paramView) {
        this.scrollWrapper = (ScrollViewEx)paramView.findViewById(R.id.adjust_wrapper);
        this.nameInput = (MultiFunctionEditLayout)paramView.findViewById(R.id.et_content);
        this.emojiView = (ImageView)paramView.findViewById(R.id.prompt_emoji);
        this.promptText = (TextView)paramView.findViewById(R.id.prompt_text);
        this.errorPrompt = (TextView)paramView.findViewById(R.id.error_prompt);
        this.maleView = paramView.findViewById(R.id.gender_male);
        this.maleLabel = (TextView)paramView.findViewById(R.id.gender_male_label);
        this.femaleView = paramView.findViewById(R.id.gender_female);
        this.femaleLabel = (TextView)paramView.findViewById(R.id.gender_female_label);
        this.maleView.setOnClickListener(clickedView -> onMaleClick(clickedView));
        this.femaleView.setOnClickListener(clickedView -> onFemaleClick(clickedView));
        // Cleared on each bind, so a recreated view verifies its nickname again on confirm.
        this.nameVerified = false;
        this.emojiView.setImageResource(R.drawable.emoji_smiling);
        this.promptText.setText(R.string.edit_profile_info);
        this.nameInput.setHint(R.string.nickname_hint);
        this.nameInput.setFunctionTypes(0);
        this.nameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param1Editable) {
                // An empty field clears the prompt and function button and starts no request; any
                // non-empty text enables the right action and starts a fresh check.
                final String userName = param1Editable.toString();
                if (TextUtils.isEmpty(userName)) {
                    UserNameAccountFragment.this.errorPrompt.setText("");
                    UserNameAccountFragment.this.nameInput.setFunctionTypes(0);
                    return;
                }
                if (UserNameAccountFragment.this.actionBar != null)
                    UserNameAccountFragment.this.actionBar.setRightEnabled(true);
                // Disposing the previous check drops its reply, so an answer for older text cannot
                // overwrite the prompt for the current text.
                if (UserNameAccountFragment.this.checkDisposable != null && !UserNameAccountFragment.this.checkDisposable.isDisposed())
                    UserNameAccountFragment.this.checkDisposable.dispose();
                UserNameAccountFragment.this.checkDisposable = LoginApi.getUserCheckApi().checkUserName(userName).observeOn(KwaiSchedulers.mainThread).subscribe((ApiResponse apiResponse) -> {
                    // A successful reply means the name is free, so any earlier "already used"
                    // prompt and function button are removed.
                    UserNameAccountFragment.this.errorPrompt.setText("");
                    UserNameAccountFragment.this.nameInput.setFunctionTypes(0);
                }, new ApiErrorObserver() {
                    @Override
                    public void onError(Throwable param2Throwable) {
                        // The server answers a taken name with a NameChangeResponse error body.
                        if (param2Throwable instanceof KwaiException && ((KwaiException) param2Throwable).mResponse.getBody() instanceof NameChangeResponse) {
                            // Uses the name captured when this check started, and function type 2
                            // exposes the button that fetches the server's suggested name.
                            UserNameAccountFragment.this.errorPrompt.setText(ResourceUtils.getString(R.string.xx_has_been_used, userName));
                            UserNameAccountFragment.this.nameInput.setFunctionTypes(2);
                            return;
                        }
                        // Other failures hide the function button and fall back to the observer's
                        // default error handling.
                        UserNameAccountFragment.this.nameInput.setFunctionTypes(0);
                        super.onError(param2Throwable);
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {}

            @Override
            public void onTextChanged(CharSequence param1CharSequence, int param1Int1, int param1Int2, int param1Int3) {}
        });
        this.nameInput.setFunctionClickListener(new MultiFunctionEditLayout.OnFunctionClickListener() {
            @Override
            @SuppressLint({"CheckResult"})
            public void onFunctionClick(int param1Int) {
                // Sends the current text again; a success is ignored, and only a
                // `NameChangeResponse` error is used, to take the server's suggested name.
                LoginApi.getUserCheckApi().checkUserName(UserNameAccountFragment.this.nameInput.getText().toString()).observeOn(KwaiSchedulers.mainThread).subscribe(Functions.emptyConsumer(), new ApiErrorObserver() {
                    @Override
                    public void onError(Throwable param2Throwable) {
                        if (param2Throwable instanceof KwaiException && ((KwaiException)param2Throwable).mResponse.getBody() instanceof NameChangeResponse) {
                            NameChangeResponse userNameResponse = (NameChangeResponse)((KwaiException)param2Throwable).mResponse.getBody();
                            // Setting the text fires the text watcher, which starts a new live
                            // check for the suggested name.
                            UserNameAccountFragment.this.nameInput.setText(userNameResponse.mNewUserName);
                            // Places the cursor at the end of the suggestion when there is one.
                            if (!TextUtils.isEmpty(userNameResponse.mNewUserName))
                                UserNameAccountFragment.this.nameInput.setSelection(userNameResponse.mNewUserName.length());
                            UserNameAccountFragment.this.nameInput.setFunctionTypes(0);
                            return;
                        }
                        super.onError(param2Throwable);
                    }
                });
            }
        });
        // The host activity must implement
        // TextView.OnEditorActionListener, or this cast throws ClassCastException.
        this.nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.nameInput.setOnEditorActionListener((TextView.OnEditorActionListener)getActivity());
    }

    private void onMaleClick(View paramView) {
        selectMale();
    }

    private void onFemaleClick(View paramView) {
        selectFemale();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AvatarEditFragment avatarEditFragment = this.avatarFragment;
        if (avatarEditFragment != null)
            avatarEditFragment.destroy();
    }

    @Override
    public Bundle collectInput() {
        // Does no validation: the name may be empty and the gender may still be the stored value,
        // such as "U".
        String userName = this.nameInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("user_gender", this.gender);
        return bundle;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public boolean isConfirmAllowed(final PhoneStepFragment.AccountInfoConfirmListener confirmListener) {
        String userName = this.nameInput.getText().toString();
        // For example, an empty name with gender "U" shows a toast and blocks; an empty name with
        // "M" passes at once; "kiwi" not yet verified starts a server check and blocks for now.
        if (TextUtils.isEmpty(userName) && TextUtils.equals(this.gender, "U")) {
            ToastUtil.error(R.string.please_edit_your_profile, new Object[0]);
            return false;
        }
        if (TextUtils.isEmpty(userName))
            return true;
        if (!TextUtils.isEmpty(userName) && !this.nameVerified) {
            // The loading transformer shows progress while the check runs; on success
            // `onNameVerified` marks the name and confirms through the listener.
            LoginApi.getUserCheckApi().checkUserName(userName).observeOn(KwaiSchedulers.mainThread).compose(new RxLoadingTransformer<>()).subscribe((ApiResponse apiResponse) -> onNameVerified(confirmListener, apiResponse), new ApiErrorObserver() {
                @Override
                public void onError(Throwable param1Throwable) {
                    if (param1Throwable instanceof KwaiException && ((KwaiException)param1Throwable).mResponse.getBody() instanceof NameChangeResponse) {
                        NameChangeResponse userNameResponse = (NameChangeResponse)((KwaiException)param1Throwable).mResponse.getBody();
                        // The field gets the server's suggested name and the prompt shows the
                        // server's own message; `nameVerified` stays false, so the next confirm
                        // checks the new name.
                        UserNameAccountFragment.this.nameInput.setText(userNameResponse.mNewUserName);
                        if (!TextUtils.isEmpty(userNameResponse.mNewUserName))
                            UserNameAccountFragment.this.nameInput.setSelection(userNameResponse.mNewUserName.length());
                        UserNameAccountFragment.this.errorPrompt.setText(userNameResponse.mErrorMessage);
                        return;
                    }
                    // For other failures the observer's default handling runs, and focus returns
                    // to the nickname field so the user can correct it.
                    super.onError(param1Throwable);
                    UserNameAccountFragment.this.nameInput.requestFocus();
                }
            });
            // Confirmation is not allowed yet; if the check succeeds, the listener is called from
            // the success callback above.
            return false;
        }
        return true;
    }

    /**
     * Sets the flag before calling the listener, so a confirm triggered from inside the listener
     * passes without another request.
     */
    private void onNameVerified(PhoneStepFragment.AccountInfoConfirmListener paramAccountInfoConfirmListener, ApiResponse paramApiResponse) {
        this.nameVerified = true;
        paramAccountInfoConfirmListener.onAccountInfoConfirm();
    }

    /**
     * Does nothing when male is already selected; otherwise it restyles both gender views.
     */
    void selectMale() {
        if (!"M".equals(this.gender)) {
            this.gender = "M";
            updateGenderViews();
        }
    }

    void selectFemale() {
        if (!"F".equals(this.gender)) {
            this.gender = "F";
            updateGenderViews();
        }
    }

    /**
     * Restyles both gender views from `gender`: the selected one gets the selected background,
     * tinted icon and text colour, and the other is reset. "F" or "M" also enables the right
     * action; any other value leaves both views in their normal style and the action bar
     * untouched.
     */
    private void updateGenderViews() {
        if ("F".equals(this.gender)) {
            PhoneActionBar phoneActionBar = this.actionBar;
            if (phoneActionBar != null)
                phoneActionBar.setRightEnabled(true);
            // Unlike the other branches, the female background is built as a drawable and given
            // the current background's bounds before it is set.
            Drawable background = this.femaleView.getBackground();
            Drawable drawable = getResources().getDrawable(R.drawable.bg_profile_gender_female_selected);
            drawable.setBounds(background.getBounds());
            this.femaleView.setBackgroundDrawable(drawable);
            this.femaleLabel.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_female, R.color.profile_gender_text_selected), null, null, null);
            this.femaleLabel.setTextColor(getResources().getColor(R.color.profile_gender_text_selected));
        } else {
            this.femaleView.setBackgroundResource(R.drawable.bg_profile_gender_normal);
            this.femaleLabel.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_female, R.color.profile_gender_female_text_normal), null, null, null);
            this.femaleLabel.setTextColor(getResources().getColor(R.color.profile_gender_female_text_normal));
        }
        if ("M".equals(this.gender)) {
            PhoneActionBar phoneActionBar = this.actionBar;
            if (phoneActionBar != null)
                phoneActionBar.setRightEnabled(true);
            this.maleView.setBackgroundResource(R.drawable.bg_profile_gender_male_selected);
            this.maleLabel.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_male, R.color.profile_gender_text_selected), null, null, null);
            this.maleLabel.setTextColor(getResources().getColor(R.color.profile_gender_text_selected));
        } else {
            this.maleView.setBackgroundResource(R.drawable.bg_profile_gender_normal);
            this.maleLabel.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_male, R.color.profile_gender_male_text_normal), null, null, null);
            this.maleLabel.setTextColor(getResources().getColor(R.color.profile_gender_male_text_normal));
        }
    }
}
