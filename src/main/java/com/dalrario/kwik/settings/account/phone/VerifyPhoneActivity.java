package com.dalrario.kwik.settings.account.phone;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

/**
 * Hosts VerifyPhoneFragment. The intent's extras are the fragment's arguments: the number to
 * verify (the stored bind phone when absent), whether it is the signed security check, and the
 * prompt shown above the form.
 */
public class VerifyPhoneActivity extends SingleFragmentActivity {

  public static Intent buildIntent(Context context, boolean securityVerify, String phoneNumber,
      String prompt) {
    Intent intent = new Intent(context, VerifyPhoneActivity.class);
    intent.putExtra("arg_account_security_verify", securityVerify);
    intent.putExtra("arg_phone_number", phoneNumber);
    intent.putExtra("prompt", prompt);
    intent.putExtra("arg_page_uri", "ks://settings/verifyPhone");
    return intent;
  }

  @Override
  protected Fragment createFragment() {
    VerifyPhoneFragment fragment = new VerifyPhoneFragment();
    fragment.setArguments(getIntent().getExtras());
    return fragment;
  }

  @Override
  public String getPageUri() {
    return "ks://settings/verifyPhone";
  }

  @Override
  public String getPageName() {
    return "VERIFY_PHONE";
  }
}
