package com.dalrario.kwik.settings.account.phone.widget.verifycode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.TickTimer;

import io.reactivex.disposables.Disposable;

/**
 * The "send code" button beside a code field. A tap first asks the block-prepared listener to set
 * the country code, number and verify type, then requests an SMS code for them; while the resend
 * interval runs the button shows the seconds left and stays disabled.
 */
public class VerifyCodeView extends AppCompatTextView {
  private OnBlockPreparedListener onBlockPreparedListener;
  private String countryCode;
  private String phoneNumber;
  private int verifyType;
  private CharSequence idleText;
  private TickTimer countdown;
  private Disposable request;

  public VerifyCodeView(Context context) {
    this(context, null);
  }

  public VerifyCodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(v -> onSendClick());
  }

  public void setOnBlockPreparedListener(OnBlockPreparedListener listener) {
    this.onBlockPreparedListener = listener;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setVerifyType(int verifyType) {
    this.verifyType = verifyType;
  }

  @SuppressLint("CheckResult")
  private void onSendClick() {
    if (onBlockPreparedListener != null) {
      onBlockPreparedListener.onBlockPrepared();
    }
    if (TextUtils.isEmpty(phoneNumber)) {
      return;
    }
    setEnabled(false);
    request = ServiceRegistry.getHttpsService()
        .requestMobileCode(countryCode, phoneNumber, verifyType)
        .map(new ResponseMapFunction<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(response -> startCountdown(), this::onSendError);
  }

  private void onSendError(Throwable throwable) {
    setEnabled(true);
    ErrorHandler.handleError(throwable);
  }

  private void startCountdown() {
    idleText = getText();
    countdown = new TickTimer(AppConfigStore.getPhonecodeInterval(), 1000) {
      @Override
      public void onTick(int remaining) {
        setText(remaining + "s");
      }

      @Override
      public void onFinish() {
        setText(idleText);
        setEnabled(true);
      }
    };
    countdown.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (request != null) {
      request.dispose();
    }
    if (countdown != null && countdown.isRunning()) {
      countdown.cancel();
    }
    super.onDetachedFromWindow();
  }

  public interface OnBlockPreparedListener {
    void onBlockPrepared();
  }
}
