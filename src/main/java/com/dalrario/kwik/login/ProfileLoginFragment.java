/*
 * Login panel embedded in the profile page. onCreate opens an AccountLogger session with the fixed
 * source 64 instead of an intent extra. The view gets a composite ProfileLoginPresenter whose
 * children cover the title, phone, Facebook, Google, Instagram and privacy views. It is bound,
 * then given the HostActivity through a ContextHolder. onDestroyView destroys it and clears the
 * field.
 */
package com.dalrario.kwik.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.presenter.FacebookPresenter;
import com.dalrario.kwik.login.presenter.GooglePresenter;
import com.dalrario.kwik.login.presenter.InstagramPresenter;
import com.dalrario.kwik.login.presenter.PhonePresenter;
import com.dalrario.kwik.login.presenter.PrivacyPresenter;
import com.dalrario.kwik.login.presenter.TitlePresenter;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.mvps.Presenter;

/**
 * 我页面的登陆界面。
 */
public class ProfileLoginFragment extends BaseFragment {

  private ProfileLoginPresenter presenter;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AccountLogger.startSession(64);
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_profile_login, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The presenter is created and bound for each new view of this instance.
    if (presenter == null) {
      presenter = new ProfileLoginPresenter();
      presenter.bind(view);
    }
    bindPresenter(savedInstanceState);
  }

  public void bindPresenter(final Bundle savedInstanceState) {

    final ContextHolder holder = new ContextHolder();
    // The host must be a HostActivity, or this cast throws ClassCastException.
    holder.context = (HostActivity) getActivity();
    presenter.setModel(null, holder);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.destroy();
    // Clearing the field makes the next onViewCreated build and bind a fresh presenter, not one
    // already destroyed.
    presenter = null;
  }

  /**
   * Each child is registered under the view id it handles. The model type is Object and is passed
   * as null, so only the ContextHolder carries data.
   */
  static class ProfileLoginPresenter extends Presenter<Object, ContextHolder> {
    ProfileLoginPresenter() {
      addChild(R.id.tv_login_title, new TitlePresenter());
      addChild(R.id.tv_login_phone, new PhonePresenter());
      addChild(R.id.tv_login_facebook, new FacebookPresenter());
      addChild(R.id.tv_login_google, new GooglePresenter());
      addChild(R.id.tv_login_instagram, new InstagramPresenter());

      addChild(R.id.tv_login_privacy, new PrivacyPresenter());
    }
  }
}
