/*
 * Shows the full-screen login layout inside LoginActivity. A LoginButtonsPresenter is created and
 * bound to the view only when the fragment has none yet. Each onViewCreated then passes it a
 * ContextHolder that carries the hosting LoginActivity. onDestroyView releases it.
 */
package com.dalrario.kwik.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.login.presenter.LoginButtonsPresenter;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.util.ViewUtils;

/**
 * 登录拉起后的全屏登录界面。
 */
public class FullscreenLoginFragment extends BaseFragment {
  private LoginButtonsPresenter presenter;

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {

    return ViewUtils.inflateView(container, R.layout.fragment_fullscreen_login);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (presenter == null) {
      presenter = new LoginButtonsPresenter();
      presenter.bind(view);
    }
    bindPresenter(savedInstanceState);
  }

  public void bindPresenter(final Bundle savedInstanceState) {

    ContextHolder ctx = new ContextHolder();
    // The host must be a LoginActivity, or this cast throws ClassCastException.
    ctx.context = (LoginActivity) getActivity();
    // The model is null, so the ContextHolder is the only data given to the presenter.
    presenter.setModel(null, ctx);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.destroy();
  }
}
