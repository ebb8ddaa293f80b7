package com.dalrario.kwik.settings.account.phone;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

/**
 * Hosts ChangePhoneFragment; the old number's code, digits and country ride in the intent as the
 * fragment's arguments.
 */
public class ChangePhoneActivity extends SingleFragmentActivity {

  public static void startForResult(Activity activity, String verifyCode, String phoneNumber,
      String countryCode, String countryName, int requestCode) {
    Intent intent = new Intent(activity, ChangePhoneActivity.class);
    intent.putExtra("arg_verify_code", verifyCode);
    intent.putExtra("arg_phone_number", phoneNumber);
    intent.putExtra("arg_country_code", countryCode);
    intent.putExtra("arg_country_name", countryName);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected Fragment createFragment() {
    return ChangePhoneFragment.newInstance(getIntent().getExtras());
  }

  @Override
  public String getPageUri() {
    return "ks://settings/changePhone";
  }

  @Override
  public String getPageName() {
    return "CHANGE_PHONE";
  }
}
