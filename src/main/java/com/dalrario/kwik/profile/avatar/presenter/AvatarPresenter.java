package com.dalrario.kwik.profile.avatar.presenter;

import androidx.core.util.Pair;

import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.util.CollectionUtils;

/**
 * In the model, a is the user and b is the big avatar urls. As the fragment builds it, b may be
 * empty but is never null.
 */
public class AvatarPresenter extends Presenter<Pair<QUser, CDNUrl[]>, Object> {
  private KwaiImageView avatarView;

  @Override
  protected void onModelBound(Pair<QUser, CDNUrl[]> paramd, Object paramObject) {
    super.onModelBound(paramd, paramObject);
    this.avatarView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    // Prefer the big avatar urls, fall back to the user's own avatar
    if (!CollectionUtils.isEmpty(paramd.second)) {
      this.avatarView.setImageUrls(paramd.second);
      return;
    }
    this.avatarView.setQUserAvatar(paramd.first, 200);
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The fragment binds the view before setting a model, so avatarView is set by the time
    // onModelBound uses it.
    this.avatarView = (KwaiImageView) findView(R.id.avatar_view);
  }
}
