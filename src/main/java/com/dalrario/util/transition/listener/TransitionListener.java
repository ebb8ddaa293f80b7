package com.dalrario.util.transition.listener;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Told when a page transition starts and ends. A transition played by an {@link Animator} passes
 * no {@link Animation}; one that can't play is reported as started and ended at once, with
 * neither.
 */
public abstract class TransitionListener {

  public void onTransitionStart(Animator animator, Animation animation) {
  }

  public void onTransitionEnd(Animator animator, Animation animation) {
  }
}
