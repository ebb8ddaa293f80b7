/*
 * The comment tab of the dialog. It reuses CommentListFragment with its own layout and
 * CommentTabPresenter. It waits for the sticky dialog-opened event and then refreshes. It is
 * registered on the default EventBus only while its view exists. Entering the page reports a
 * "comment" page view and a COMMENT_SHOW event.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentDialogOpenedEvent;
import com.dalrario.kwik.detail.comment.presenter.CommentTabPresenter;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.mvps.Presenter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoCommentFragment extends CommentListFragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_photo_detail_comment, container, false);
  }

  @Override
  public boolean shouldLoadOnViewCreated() {
    return false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registering after super.onViewCreated means the sticky event's refresh, which is delivered
    // on registration, runs only after the base class has bound its presenter.
    EventBus.getDefault().register(this);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(CommentDialogOpenedEvent event) {
    // The dialog's opening is the start the list waits for.
    refresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected Presenter createPresenter() {
    return new CommentTabPresenter();
  }

  @Override
  public void onPageEnter(int position) {
    ClientPageMessage pageMessage = new ClientPageMessage();
    pageMessage.page = ((HostActivity)getActivity()).getPage();
    pageMessage.pageParams = ((HostActivity)getActivity()).getPageUrl();
    pageMessage.pageName = "comment";
    LogReporter.getInstance().setPageMessage(pageMessage).report();

    // Unlike the like tab, which passes a bare string, this tab passes the event params as a built
    // LogParams string carrying subPage.
    LogParams params = LogParams.newBuilder().put("subPage", "comment").build();
    Kanas.get().addEvent(ElementEventBuilder.create()
        .setAction("COMMENT_SHOW")
        .setParams(params.toString())
        .build());
  }
}
