package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that tells a listener when the back key is pressed while it has the keyboard, so
 * that the screen can close its input instead of leaving.
 */
public class BackPressedEditText extends AppCompatEditText {
  private OnBackPressedListener listener;

  public BackPressedEditText(Context context) {
    super(context);
  }

  public BackPressedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BackPressedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setOnBackPressedListener(OnBackPressedListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (listener != null && keyCode == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_UP) {
      listener.onBackPressed();
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public interface OnBackPressedListener {
    void onBackPressed();
  }
}
