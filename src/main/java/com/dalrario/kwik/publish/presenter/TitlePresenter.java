/*
 * Sets the bound title view to the publish string through the action-bar styler, and hides it when
 * the params carry a draft id and the activity is on the draft path.
 */
package com.dalrario.kwik.publish.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.draft.PublishChecker;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;

public class TitlePresenter extends BasePublishPresenter {

  @Override
  protected void onModelBound(PublishParams publishParams, PresenterContext presenterContext) {
    super.onModelBound(publishParams, presenterContext);

    ActionBarStyler.setTextResource((TextView) getView(), R.string.publish);

    // Both conditions are needed: a draft id alone, or the draft path alone, leaves the title
    // visible.
    if (!TextUtils.isEmpty(getModel().mDraftId) && PublishChecker.isDraftPath(activity)) {
      getView().setVisibility(View.GONE);
    }
  }
}
