/*
 * Base for each step of the phone flow. It times how long the step's view exists and reports that
 * duration with the direction the step was entered from. collectInput returns the Bundle the
 * activity reads, or throws InvalidTextException to hold the user on the step. isConfirmAllowed
 * lets a step defer Next and resume later through AccountInfoConfirmListener.
 */
package com.dalrario.kwik.login.phone;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.util.TextChecker;

public abstract class PhoneStepFragment extends BaseFragment {

  /**
   * Set by the activity before each replace: false when entered going forward, true when going
   * back.
   */
  private boolean backNavigation;
  private long startTime;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration.
    startTime = SystemClock.elapsedRealtime();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Milliseconds from onCreateView to onDestroyView; the int cast holds up to 2,147,483,647 ms,
    // about 24.8 days.
    int duration = (int)(SystemClock.elapsedRealtime() - startTime);
    reportStepDuration(duration, backNavigation);

    super.onDestroyView();
  }

  protected abstract void reportStepDuration(int duration, boolean backNavigation);

  public abstract Bundle collectInput() throws TextChecker.InvalidTextException;

  public PhoneStepFragment setBackNavigation(boolean backNavigation) {
    this.backNavigation = backNavigation;
    return this;
  }

  public interface AccountInfoConfirmListener {
    void onAccountInfoConfirm();
  }

  public boolean isConfirmAllowed(AccountInfoConfirmListener listener) {
    return true;
  }
}
