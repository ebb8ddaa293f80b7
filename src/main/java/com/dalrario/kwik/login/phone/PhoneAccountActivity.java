/*
 * Runs a multi-step phone account flow in one activity, swapping a PhoneStepFragment per step into
 * R.id.container. Next can come from the right_tv text, the IME action or a shown panel, and each
 * path calls onNextClick. collectStepInput copies the current fragment's Bundle into fields chosen
 * by step. Step 1 fixes accountType, which picks both the fragment set and lastStep. Below
 * lastStep the flow moves forward; at lastStep it logs in (types 1 and 4) or registers; past
 * lastStep it saves name and sex and finishes, returning accountType under EXTRA_RETURN_RESULT.
 */
package com.dalrario.kwik.login.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.login.phone.country.VerifyAccountHost;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.model.response.RegisterUserResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.TextChecker;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;
import okhttp3.MultipartBody;

public class PhoneAccountActivity extends HostActivity implements TextView.OnEditorActionListener,
    FieldStateListener, VerifyAccountHost {

  /**
   * Chosen once from AppConfig.isUVideo and sent with registerMobile.
   */
  public static final int APP_SOURCE = AppConfig.isUVideo ? 116 : 185;

  TextView nextButton;
  RelativeLayout titleRoot;
  PhoneActionBar actionBar;

  /**
   * 1-based index of the shown step; 0 until the first goForward in onCreate.
   */
  private int step;
  private String phone;
  private String verifyCode;

  // step fragments keyed by step number
  private final androidx.collection.SparseArrayCompat<PhoneStepFragment> fragments = new androidx.collection.SparseArrayCompat<>();

  /**
   * Integer.MAX_VALUE until step 1 input is collected, so no step counts as last, or as past last,
   * before the account type is known.
   */
  private int lastStep = Integer.MAX_VALUE;
  /**
   * Selects the step fragment set and the submit path. It is 0 until step 1 and may change at step
   * 2 or when going back from it.
   */
  private int accountType = 0;
  private String countryCode;
  private String countryName;
  private String password;
  private String userName;
  private String userGender;

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, PhoneAccountActivity.class);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_account);

    nextButton = findViewById(R.id.right_tv);
    titleRoot = findViewById(R.id.title_root);
    actionBar = new PhoneActionBar(this, titleRoot);
    actionBar.showBackMode();

    goForward();
  }

  @Override
  public void onBackPressed() {
    // Step 1 cancels with the current accountType and lets the default back handling close the
    // activity.
    if (step == 1) {
      finishWithResult(false);
      super.onBackPressed();
    } else if (step > lastStep) {
      finishWithResult(true);
      finish();
    } else {
      // Must run before goBack, because getStepFragment reads the adjusted type.
      updateAccountTypeAtStep2();
      goBack();
    }
  }

  /**
   * Only sets the result; each caller that leaves must still call finish or super.onBackPressed.
   */
  private void finishWithResult(boolean success) {
    Intent intent = new Intent();
    intent.putExtra(Intent.EXTRA_RETURN_RESULT, accountType);
    if (success) {
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED, intent);
    }
  }

  /**
   * Example for type 1: step 1 sets lastStep to 2, so Next on step 1 moves forward and Next on
   * step 2 logs in. For type 2, lastStep is 3: step 3 registers, onRegisterNext moves to step 4,
   * and Next there (4 > 3) saves the profile.
   */
  public void onNextClick() {
    // Invalid input, or a fragment that refuses to confirm, keeps the user on the current step.
    if (!collectStepInput()) {
      return;
    }

    if (step > lastStep) {
      loadProfile();
    } else {
      if (step == lastStep) {
        submitAccount();
      } else {
        goForward();
      }
    }
  }

  /**
   * Step 1 comes from onCreate and appears without animation, while later steps slide in from the
   * right. commitAllowingStateLoss keeps a commit made after state is saved, as from the async
   * onRegisterNext, from throwing.
   */
  private void goForward() {
    ++step;
    if (step != 1) {
      getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
          .replace(R.id.container, getStepFragment(step).setBackNavigation(false)).commitAllowingStateLoss();
    } else {
      getSupportFragmentManager().beginTransaction().replace(R.id.container, getStepFragment(step).setBackNavigation(false)).commitAllowingStateLoss();
    }
    // Re-enables Next, which onPanelHidden may have disabled.
    nextButton.setEnabled(true);
    updateNextButton();
  }

  /**
   * Shows the cached fragment of the previous step, flagged as entered by back navigation for its
   * duration report.
   */
  private void goBack() {
    --step;
    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
        .replace(R.id.container, getStepFragment(step).setBackNavigation(true)).commitAllowingStateLoss();
    nextButton.setEnabled(true);
    updateNextButton();
  }

  /**
   * The finish label appears only on the submitting step; while lastStep is Integer.MAX_VALUE
   * every step shows next.
   */
  private void updateNextButton() {
    nextButton.setText(step == lastStep ? R.string.finish : R.string.next);
  }

  /**
   * All four getters share one cache keyed only by step, so a fragment created under one type is
   * returned for the same step under another. A step with no case yields null.
   */
  private PhoneStepFragment getStepFragment(int step) {
    if (accountType == 1) {
      return getPhoneStep(step);
    }
    if (accountType == 2) {
      return getResetStep(step);
    }
    if (accountType == 8) {
      return getRegisterStep(step);
    }
    return getDefaultStep(step);
  }

  private PhoneStepFragment getPhoneStep(int step) {
    PhoneStepFragment fragment = fragments.get(step);
    if (fragment == null) {
      switch (step) {
        case 1: {
          fragment = new PhoneAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 2: {
          fragment = new PasswordAccountFragment();
          fragments.put(step, fragment);
          break;
        }
      }
    }
    return fragments.get(step);
  }

  private PhoneStepFragment getDefaultStep(int step) {
    PhoneStepFragment fragment = fragments.get(step);
    if (fragment == null) {
      switch (step) {
        case 1: {
          fragment = new PhoneAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 2: {
          fragment = new VerifyCodeFragment();
          fragments.put(step, fragment);
          break;
        }
        case 3: {
          fragment = new PasswordAccountFragment();
          fragments.put(step, fragment);
          break;
        }
      }
    }
    return fragments.get(step);
  }

  private PhoneStepFragment getRegisterStep(int step) {
    PhoneStepFragment fragment = fragments.get(step);
    if (fragment == null) {
      switch (step) {
        case 1: {
          fragment = new PhoneAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 2: {
          fragment = new VerifyCodeFragment();
          fragments.put(step, fragment);
          break;
        }
        case 3: {
          fragment = new PasswordAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 4: {
          fragment = new UserNameAccountFragment();
          fragments.put(step, fragment);
          break;
        }
      }
    }
    return fragments.get(step);
  }

  private PhoneStepFragment getResetStep(int step) {
    PhoneStepFragment fragment = fragments.get(step);
    if (fragment == null) {
      switch (step) {
        case 1: {
          fragment = new PhoneAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 2: {
          fragment = new VerifyCodeFragment();
          fragments.put(step, fragment);
          break;
        }
        case 3: {
          fragment = new PasswordAccountFragment();
          fragments.put(step, fragment);
          break;
        }
        case 4: {
          fragment = new UserNameAccountFragment();
          fragments.put(step, fragment);
          break;
        }
      }
    }
    return fragments.get(step);
  }

  /**
   * Example from step 2: type 8 gives 8 & 0xc = 8 and type 4 gives 4, so both become 12. Types 1
   * and 2 give 0 and stay.
   */
  private void updateAccountTypeAtStep2() {
    if (step == 2) {
      // any type with one of the 0xc bits falls back to the combined type 12
      if ((accountType & 0xc) != 0) {
        accountType = 12;
      }
    }
  }

  /**
   * Fields are assigned before isConfirmAllowed is asked, so a refusal still keeps the values just
   * read.
   */
  private boolean collectStepInput() {
    PhoneStepFragment currentFragment =
        (PhoneStepFragment) getSupportFragmentManager().findFragmentById(R.id.container);

    Bundle stepInput;
    try {
      stepInput = currentFragment.collectInput();
    } catch (TextChecker.InvalidTextException e) {
      // Returning false stops onNextClick before any navigation or request.
      e.printStackTrace();
      return false;
    }

    switch (step) {
      case 1: {
        phone = stepInput.getString("phone");
        countryName = stepInput.getString("country_name");
        countryCode = stepInput.getString("country_code");
        accountType = stepInput.getInt("account_type");

        CachedLoginInfo.setLastUserCountryCode(countryCode);
        CachedLoginInfo.setLastUserCountryName(countryName);
        CachedLoginInfo.setLastUserPhone(phone);

        // Type 1 submits after its password step 2 and type 2 after step 3. Other types keep
        // Integer.MAX_VALUE until step 2 decides.
        lastStep = accountType == 1 ? 2 :
            accountType == 2 ? 3 : Integer.MAX_VALUE;
        // drop cached fragments after the first one, the flow may have changed
        this.fragments.removeAtRange(1, this.fragments.size() - 1);
        break;
      }
      case 2: {
        // For types with bit 4 or 8, the verify-code step may report a new account type, and
        // password step 3 then becomes the submitting step.
        if ((accountType & 0xc) != 0) {
          accountType = stepInput.getInt("account_type");
          verifyCode = stepInput.getString("verify_code");

          lastStep = 3;
        } else {
          // Type 2 reaches step 2 on VerifyCodeFragment and type 1 on PasswordAccountFragment, so
          // they read different keys.
          if (accountType == 2) {
            verifyCode = stepInput.getString("verify_code");
          } else {
            password = stepInput.getString("password");
          }
        }
        break;
      }
      case 3: {
        password = stepInput.getString("password");
        break;
      }
      case 4: {
        userGender = stepInput.getString("user_gender");
        userName = stepInput.getString("user_name");
        break;
      }
    }

    // The base implementation returns true. A fragment returning false can call confirmListener
    // later, which re-enters onNextClick and collects input again.
    return currentFragment.isConfirmAllowed(confirmListener);
  }

  private final PhoneStepFragment.AccountInfoConfirmListener confirmListener =
      () -> onAccountInfoConfirm();

  private void onAccountInfoConfirm() {
    onNextClick();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Each resume with Me logged in sets a success result, without finishing the activity.
    if (Me.get().isLogined()) {
      finishWithResult(true);
    }
  }

  /**
   * Types 1 and 4 log in with the collected phone and password; every other type, including 2, 8
   * and 12, registers.
   */
  private void submitAccount() {
    switch (accountType) {
      case 1:
      case 4:
        loginPhone(false);
        break;
      default:
        registerAccount();
        break;
    }
  }

  @SuppressLint("CheckResult")
  private void loginPhone(boolean forceLogin) {
    CachedLoginInfo.setLastUserCountryCode(countryCode);
    CachedLoginInfo.setLastUserCountryName(countryName);
    CachedLoginInfo.setLastUserPhone(phone);
    // A KwaiException with code 1190 opens the settings module's phone verification screen and
    // retries a normal login on RESULT_OK. Code 706 retries at once with forceLogin true.
    // Everything else gets the default ApiErrorObserver handling.
    PhoneLoginApi.requestLogin(forceLogin, countryCode, phone, password)
        .compose(new RxLoadingTransformer<>())
        .subscribe(this::onLoginSuccess, new ApiErrorObserver() {
          @Override
          public void handleError(Throwable throwable) {
            if (throwable instanceof KwaiException) {
              KwaiException exception = (KwaiException) throwable;
              int errCode = exception.mErrorCode;
              LoginUserResponse response = (LoginUserResponse) exception.mResponse.body();
              // the server asks for an extra phone verification
              if (errCode == 1190) {
                // The server's number wins when present. Example: an empty mMobile with
                // countryCode "+1" and phone "5550100" gives "+15550100".
                String phone = TextUtils.isEmpty(response.mMobile) ?
                    (PhoneAccountActivity.this.countryCode + PhoneAccountActivity.this.phone)
                    : (response.mMobileCountryCode + response.mMobile);
                Intent intent = ModuleLoader.getModule(SettingsModuleBridge.class).buildPhoneVerifyIntent(PhoneAccountActivity.this,
                    true, phone, exception.mErrorMessage);
                PhoneAccountActivity.this.startActivityForCallback(intent, 4, (requestCode, resultCode, data) -> {
                  if (resultCode == RESULT_OK) {
                    loginPhone(false);
                  }
                });
                return;
              }
              if (errCode == 706) {
                loginPhone(true);
                return;
              }
            }
            super.handleError(throwable);
          }
        });
  }


  private void onLoginSuccess(LoginUserResponse result) {
    // A response without a user was logged out and its error shown: the user stays to try again.
    if (!Me.get().isLogined()) {
      return;
    }
    finishWithResult(true);
    finish();
  }

  @SuppressLint("CheckResult")
  public void registerAccount() {
    CachedLoginInfo.setLastUserCountryCode(countryCode);
    CachedLoginInfo.setLastUserCountryName(countryName);
    CachedLoginInfo.setLastUserPhone(phone);
    // doRegister blocks, so it runs on NETWORKING. Success reaches onRegisterNext on MAIN, and any
    // thrown error reaches onRegisterError.
    Observable.fromCallable(this::doRegister)
        .subscribeOn(KwaiSchedulers.NETWORKING)
        .observeOn(KwaiSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>())
        .subscribe(this::onRegisterNext, this::onRegisterError);
  }

  /**
   * registerMobile receives the password only as an MD5 hex digest. A failed request throws out of
   * blockingFirst into onRegisterError.
   */
  private Boolean doRegister() {
    String md5Password = org.apache.commons.codec.digest.DigestUtils.md5Hex(password);
    String duid = "";
    MultipartBody.Part channel = null;
    String deviceId = "U";

    RegisterUserResponse response =
        ServiceRegistry.getHttpsService()
            .registerMobile(duid, countryCode, phone, verifyCode, md5Password, deviceId,
                channel, APP_SOURCE)
            .blockingFirst().body();

    // Copies tokens, sid and profile fields into Me in one commit; null URL lists are stored as
    // null, not as JSON.
    Me.get().edit().setServiceToken(response.mServiceToken).setRefreshToken(response.mRefreshToken)
        .setTokenSecurity(response.mTokenSecurity).setSid(response.mSid).setId(response.mUserInfo.mId)
        .setName(response.mUserInfo.mName).setSex(response.mUserInfo.mSex).setHeadUrl(response.mUserInfo.mHeadUrl)
        .setHeadUrls(response.mUserInfo.mHeadUrls == null ? null :
            GsonHolder.JsonDataParser.toJson(response.mUserInfo.mHeadUrls))
        .setProfileBgUrl(response.mUserInfo.mProfileBgUrl)
        .setProfileBgUrls(response.mUserInfo.mProfileBgUrls == null ? null :
            GsonHolder.JsonDataParser.toJson(response.mUserInfo.mProfileBgUrls))
        .commit();
    return true;
  }

  private void onRegisterNext(Boolean result) {
    // Moves one step past lastStep, so the next Next takes the loadProfile branch.
    goForward();
  }

  private void onRegisterError(Throwable throwable) {
    throwable.printStackTrace();
    // Logged under the page url plus "signuperror", with the phone number as the extra argument.
    LegacyLog.logErrorWithArgs(getUrl() + "signuperror", throwable, "email", phone);
    ErrorHandler.handleError(throwable);
  }

  @SuppressLint("CheckResult")
  private void loadProfile() {
    Observable.fromCallable(this::requestProfile)
        .subscribeOn(KwaiSchedulers.NETWORKING)
        .observeOn(KwaiSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>())
        .subscribe(this::onProfileLoaded, this::onProfileError);
  }

  private Boolean requestProfile() {
    // Me is changed only after this request returns without throwing, so a failure leaves the
    // local name and sex as they were.
    ServiceRegistry.getApiService().modifyUserNameAndSex(userName, userGender, true)
        .blockingFirst().body();
    Me.get().edit().setSex(userGender).setName(userName)
        .commit();
    return true;
  }

  private void onProfileLoaded(Boolean result) {
    finishWithResult(true);
    finish();
  }

  private void onProfileError(Throwable throwable) {
    throwable.printStackTrace();
    LegacyLog.logErrorWithArgs(getUrl() + "signuperror", throwable, "email", phone);
    ErrorHandler.handleError(throwable);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // A disabled Next, as after onPanelHidden, also blocks keyboard actions.
    if (!nextButton.isEnabled()) {
      return false;
    }
    // Returning true consumes the IME action; any other action falls through to default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
      onNextClick();
      return true;
    }
    return false;
  }

  @Override
  public String getUrl() {
    return "ks://overseaLogin/signupPhone";
  }

  @Override
  public String getPageName() {
    return "PHONE_ACCOUNT";
  }

  /**
   * Reports the live accountType, which can change at step 1, at step 2 and when going back from
   * step 2.
   */
  @Override
  public int getAccountType() {
    return accountType;
  }

  @Override
  public int getPageCategory() {
    return 2;
  }

  @Override
  public int getStep() {
    return step;
  }

  @Override
  public String getPhone() {
    return phone;
  }

  @Override
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * Enables Next and advances at once, running the same validation as a tap.
   */
  @Override
  public void onPanelShown() {
    nextButton.setEnabled(true);
    onNextClick();
  }

  @Override
  public void onPanelHidden() {
    // Disabled Next blocks taps and the IME path in onEditorAction until a step change or
    // onPanelShown enables it again.
    nextButton.setEnabled(false);
  }
}
