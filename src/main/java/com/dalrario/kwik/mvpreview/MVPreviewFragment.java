package com.dalrario.kwik.mvpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.mvpreview.presenter.RootPresenter;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.util.ViewUtils;

public final class MVPreviewFragment extends BaseFragment {

  private RootPresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = ViewUtils.inflateView(container, R.layout.mv_preview_fragment);
    // Presenter is created once. If the view is recreated without onDestroyView, it keeps the old
    // root.
    if (presenter == null) {
      presenter = new RootPresenter();
      presenter.create(root);
    }
    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A fresh publish state is bound each time the activity is created. source and flagged come
    // from the intent params when present.
    PublishState publishState = new PublishState();
    publishState.passThroughParams = buildPassThroughParams();

    if (getArguments() != null) {
      MVPreviewIntentParams params = getArguments().getParcelable("mv_preview_intent_params");
      if (params != null) {
        publishState.source = params.extraData;
        publishState.flagged = params.enabled;
      }
    }

    PreviewContext context = new PreviewContext();
    // Assumes the host activity is MVPreviewActivity.
    context.activity = (MVPreviewActivity) getActivity();
    context.fragment = this;
    context.listeners = new MvpPresenter<>();
    context.player = new KsPlayer();

    presenter.setModel(publishState, context);
  }

  @Override
  public void onDestroyView() {
    // Presenter is nulled so the next onCreateView builds and binds a new one against the new
    // root.
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
    super.onDestroyView();
  }

  @Override
  public LogParams getLogInfo() {
    PassThroughParams passThroughParams = buildPassThroughParams();
    return PassThroughLogs.buildLogParams(passThroughParams);
  }

  /**
   * Returns null only when there are no arguments. Otherwise it falls back to default "mv"/"video"
   * params if the intent carried none.
   */
  private PassThroughParams buildPassThroughParams() {
    Bundle args = getArguments();
    if (args == null) {
      return null;
    }

    MVPreviewIntentParams params = args.getParcelable("mv_preview_intent_params");
    PassThroughParams passThroughParams = params != null ? params.passThroughParams : null;

    if (passThroughParams == null) {
      passThroughParams = new PassThroughParams();
      passThroughParams.mPublishSource = "mv";
      passThroughParams.mMediaType = "video";
    }

    return passThroughParams;
  }

  @Override
  public String getPageUrl() {
    return "ks://mv/preview";
  }

  @Override
  public int getPageSource() {
    return 30111;
  }

  @Override
  public int getCategory() {
    return 1;
  }
}
