/*
 * Shows one user's avatar. onCreate reads the user and the big-avatar URLs from the arguments.
 * onViewCreated binds an AvatarPresenter and hands it the pair, and onDestroyView destroys the
 * presenter.
 */
package com.dalrario.kwik.profile.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.avatar.presenter.AvatarPresenter;

public class AvatarFragment extends BaseFragment {
  /**
   * Starts empty so the presenter always gets a non-null array when no user info was passed;
   * toArray also uses it as the element-type template.
   */
  private CDNUrl[] bigHeadUrls = new CDNUrl[0];

  private QUser user;

  private View view;

  private AvatarPresenter presenter;

  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // Missing arguments leave user null, which makes onViewCreated finish the activity.
    this.user = getArguments() != null ? (QUser) getArguments().getParcelable("user") : null;
    UserInfo userInfo = getArguments() != null ? (UserInfo) getArguments().getParcelable("avatarBig") : null;
    if (userInfo != null)
      this.bigHeadUrls = userInfo.mBigHeadUrls.toArray(this.bigHeadUrls);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    // The view is inflated only once and the same instance is returned on later calls.
    if (this.view == null)
      this.view = paramLayoutInflater.inflate(R.layout.avatar_fragment, paramViewGroup, false);
    return this.view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.presenter.destroy();
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    // Creating and binding only when null keeps one presenter bound to the view.
    if (this.presenter == null) {
      this.presenter = new AvatarPresenter();
      this.presenter.bind(paramView);
    }
    QUser currentUser = this.user;
    // With no user there is nothing to show, so the host activity is closed and no model is set.
    if (currentUser == null) {
      getActivity().finish();
      return;
    }
    Pair<QUser, CDNUrl[]> pair = new Pair<>(currentUser, this.bigHeadUrls);
    this.presenter.setModel(pair, null);
  }
}
