/*
 * Lets the user replace the bound phone number with a new one, using the old number, its country
 * and its earlier verification code taken from the fragment arguments. onCreate reads the
 * arguments, and onViewCreated binds the views, fills the prompt and seeds the country layout with
 * the old country. The confirm button turns on and off through an InputFieldsWatcher over the
 * new-phone and code fields. On confirm, submitPhoneChange sends the old and new credentials to
 * rebindMobile. On success it returns RESULT_OK, finishes the activity and stores the new number
 * as the bound phone.
 */
package com.dalrario.kwik.settings.account.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.account.phone.input.InputFieldsWatcher;
import com.dalrario.kwik.settings.account.phone.widget.CountryMessageLayout;
import com.dalrario.kwik.settings.account.phone.widget.verifycode.VerifyCodeView;
import com.dalrario.kwik.settings.api.SettingsApiProvider;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ViewUtils;

import io.reactivex.functions.Consumer;

public class ChangePhoneFragment extends BaseFragment
  implements View.OnClickListener {
  /**
   * Code from the earlier verification step. It is sent as the old-number proof in rebindMobile.
   */
  private String verifyCode;

  /**
   * Old number without a country code. It is shown in the prompt and sent as the old phone.
   */
  private String phoneNumber;

  /**
   * Old country code. It also seeds countryCodeLayout, which may later hold a different one.
   */
  private String countryCode;

  private String countryName;

  private EditText verifyEditText;

  private VerifyCodeView verifyCodeView;

  private EditText phoneEditText;

  private TextView promptText;

  private TextView confirmButton;

  private View clearLayout;

  private ImageView clearImage;

  private CountryMessageLayout countryCodeLayout;

  /**
   * The bundle must carry the four keys that onCreate reads.
   */
  public static Fragment newInstance(Bundle arguments) {
    ChangePhoneFragment changePhoneFragment = new ChangePhoneFragment();
    changePhoneFragment.setArguments(arguments);
    return changePhoneFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing key leaves its field null, and the prompt below would then show the text "null"
    // where the value belongs.
    Bundle bundle = getArguments();
    this.verifyCode = bundle.getString("arg_verify_code");
    this.phoneNumber = bundle.getString("arg_phone_number");
    this.countryCode = bundle.getString("arg_country_code");
    this.countryName = bundle.getString("arg_country_name");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return ViewUtils.inflateView(container, R.layout.change_phone);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews();
    // The country code and number are joined with no separator; code "44" and number "7700" give
    // "447700".
    this.promptText.setText(ResourceUtils.getFormattedString(R.string.change_phone_new_tip, this.countryCode + this.phoneNumber));
    this.confirmButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_177fe2_alpha_87, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_20dp), true));
    // The listener reads the country and the typed new number when the code view fires, so edits
    // made before that are used. It also empties the code field so an older code is not submitted.
    this.verifyCodeView.setOnBlockPreparedListener(new VerifyCodeView.OnBlockPreparedListener() {
      @Override
      public void onBlockPrepared() {
        ChangePhoneFragment.this.verifyCodeView.setCountryCode(ChangePhoneFragment.this.countryCodeLayout.getCountryMessage().countryCode);
        ChangePhoneFragment.this.verifyCodeView.setPhoneNumber(StringUtils3.toStringOrEmpty(ChangePhoneFragment.this.phoneEditText.getText()));
        ChangePhoneFragment.this.verifyCodeView.setVerifyType(7);
        ChangePhoneFragment.this.verifyEditText.setText("");
      }
    });
    // The first four states share one colour and only the fifth differs.
    this.verifyCodeView.setTextColor(ColorStateLists.getColorStateListFromResources(R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.color_ffffff, R.color.color_000000_alpha_82));
    this.verifyCodeView.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_177fe2, 0, true));
    this.clearImage.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.inputbox_btn_clear_normal));
    // Unlike the verify screen, setEnabled(false) is never called here, so the layout's country
    // can differ from the old one by submit time.
    CountryMessageLayout.CountryMessage countryMessage = new CountryMessageLayout.CountryMessage();
    countryMessage.countryCode = this.countryCode;
    countryMessage.countryName = this.countryName;
    this.countryCodeLayout.setCountryMessage(countryMessage);
    (new InputFieldsWatcher(this.phoneEditText, this.verifyEditText)).setFieldStateListener(new FieldStateListener() {
          @Override
          public void onPanelHidden() {
            // The button stays disabled while the watcher reports the hidden state, so a submit
            // cannot start from it then.
            ChangePhoneFragment.this.confirmButton.setEnabled(false);
          }

          @Override
          public void onPanelShown() {
            ChangePhoneFragment.this.confirmButton.setEnabled(true);
          }
        });
  }

  /**
   * getView() must already return the inflated view, so this runs from onViewCreated and not
   * earlier.
   */
  private void bindViews() {
    this.verifyEditText = (EditText)getView().findViewById(R.id.verify_et);
    this.verifyCodeView = (VerifyCodeView)getView().findViewById(R.id.verify_tv);
    this.phoneEditText = (EditText)getView().findViewById(R.id.phone_et);
    this.promptText = (TextView)getView().findViewById(R.id.verify_phone_prompt_tv);
    this.confirmButton = (TextView)getView().findViewById(R.id.verify_phone_confirm_tv);
    this.clearLayout = getView().findViewById(R.id.clear_layout);
    this.clearImage = (ImageView)getView().findViewById(R.id.clear_img);
    this.countryCodeLayout = (CountryMessageLayout)getView().findViewById(R.id.country_code_layout);
    this.clearLayout.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
    // Each edit to the new-phone field shows or hides the clear button through
    // updateClearVisibility.
    this.phoneEditText.addTextChangedListener(new TextWatcher() {
          @Override
          public void afterTextChanged(Editable editable) {
            ChangePhoneFragment.this.updateClearVisibility(editable);
          }

          @Override
          public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence text, int start, int before, int count) {}
        });
  }

  private void clearPhoneInput() {
    // Setting the text fires the watcher above, so the clear button hides itself as well.
    this.phoneEditText.setText("");
  }

  @SuppressLint({"CheckResult"})
  private void submitPhoneChange() {
    final String newPhone = StringUtils3.toStringOrEmpty(this.phoneEditText.getText());
    String code = StringUtils3.toStringOrEmpty(this.verifyEditText.getText());
    // This local shadows the field. this.countryCode is the old country, and this local is the
    // layout's current (new) one.
    final String countryCode = this.countryCodeLayout.getCountryMessage().countryCode;
    // Arguments go in this order: old country, old phone, old code, then new country, new phone,
    // new code. observeOn(MAIN) runs the callback on the main thread, and errors go to
    // ApiErrorObserver.
    SettingsApiProvider.getUserSettings().rebindMobile(this.countryCode, this.phoneNumber, this.verifyCode, countryCode, newPhone, code).map(new ResponseMapFunction<>()).observeOn(RxSchedulers.MAIN).subscribe(new Consumer<CommonResponse>() {
          @Override
          public void accept(CommonResponse response) {
            // If the fragment is detached, the callback returns here. That also skips saving the
            // new number and the toast.
            if (!ChangePhoneFragment.this.isAdded())
              return; 
            // Returned with an empty intent.
            ChangePhoneFragment.this.getActivity().setResult(Activity.RESULT_OK, new Intent());
            ChangePhoneFragment.this.getActivity().finish();
            // The value is stored as one string, for example "44" + "7700" gives "447700".
            // VerifyPhoneFragment reads it back as a fallback and removes the dial code with
            // replace.
            AppConfigStore.saveBindPhone(countryCode + newPhone);
            ToastUtil.normal(R.string.change_phone_success, new Object[0]);
          }
        }, new ApiErrorObserver());
  }

  private void updateClearVisibility(Editable editable) {
    if (editable == null || TextUtils.isEmpty(editable.toString())) {
      // INVISIBLE keeps the layout space. Null or empty text hides the button, and VISIBLE
      // shows it.
      ViewUtils.setVisibilityAnimated(this.clearLayout, View.INVISIBLE, true);
      return;
    } 
    ViewUtils.setVisibilityAnimated(this.clearLayout, View.VISIBLE, true);
  }

  @Override
  public void onClick(View view) {
    // Views other than these two ids fall through and do nothing.
    int id = view.getId();
    if (id == R.id.clear_layout) {
      clearPhoneInput();
    } else if (id == R.id.verify_phone_confirm_tv) {
      submitPhoneChange();
    }
  }
}
