package com.dalrario.kwik.settings.account.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.util.CountryCodeFetcher;

/**
 * Shows the country of a phone number as "name code". Given a full number it finds the country
 * itself; while enabled, a tap opens the country list and the choice replaces the shown country.
 */
public class CountryMessageLayout extends LinearLayout {
  private static final int REQUEST_SELECT_COUNTRY = 2;

  private final TextView countryText;
  private CountryMessage countryMessage = new CountryMessage();
  private OnCountryCodeFetchedListener onCountryCodeFetchedListener;
  private CountryCodeFetcher fetcher;

  public CountryMessageLayout(Context context) {
    this(context, null);
  }

  public CountryMessageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_VERTICAL);
    countryText = new TextView(context);
    addView(countryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    setOnClickListener(v -> selectCountry());
  }

  /**
   * Looks up the country whose dial code starts the number; the listener hears the result.
   */
  public void setPhoneNumber(String phoneNumber) {
    if (fetcher != null) {
      fetcher.cancel();
    }
    fetcher = new CountryCodeFetcher(getContext(), phoneNumber,
        (countryName, dialCode, isoCode) -> onCountryFetched(countryName, dialCode, isoCode));
    fetcher.start();
  }

  private void onCountryFetched(String countryName, String dialCode, String isoCode) {
    if (dialCode == null) {
      return;
    }
    CountryMessage message = new CountryMessage();
    message.countryName = countryName;
    message.countryCode = dialCode;
    setCountryMessage(message);
    if (onCountryCodeFetchedListener != null && dialCode != null) {
      onCountryCodeFetchedListener.onCountryCodeFetched(isoCode, dialCode, countryName);
    }
  }

  public void setOnCountryCodeFetchedListener(OnCountryCodeFetchedListener listener) {
    this.onCountryCodeFetchedListener = listener;
  }

  public void setCountryMessage(CountryMessage countryMessage) {
    this.countryMessage = countryMessage;
    countryText.setText(countryMessage.countryName + " " + countryMessage.countryCode);
  }

  public CountryMessage getCountryMessage() {
    return countryMessage;
  }

  private void selectCountry() {
    if (!isEnabled() || !(getContext() instanceof HostActivity)) {
      return;
    }
    HostActivity activity = (HostActivity) getContext();
    activity.startActivityForCallback(ModuleLoader.getModule(SelectCountryBridge.class)
            .buildSelectCountryIntent(activity), REQUEST_SELECT_COUNTRY,
        (requestCode, resultCode, data) -> onCountrySelected(resultCode, data));
  }

  private void onCountrySelected(int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK || data == null) {
      return;
    }
    CountryMessage message = new CountryMessage();
    message.countryCode = data.getStringExtra("COUNTRY_CODE");
    message.countryName = data.getStringExtra("COUNTRY_NAME");
    setCountryMessage(message);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (fetcher != null) {
      fetcher.cancel();
    }
    super.onDetachedFromWindow();
  }

  public static class CountryMessage {
    public String countryCode;
    public String countryName;
  }

  public interface OnCountryCodeFetchedListener {
    void onCountryCodeFetched(String isoCode, String dialCode, String countryName);
  }
}
