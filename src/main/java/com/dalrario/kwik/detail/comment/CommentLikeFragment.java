/*
 * Lists the users who liked a feed in the like tab. The list does not load when its view is
 * created. It starts loading when the sticky dialog-opened event arrives, and again each time a
 * login finishes. The fragment is registered on the default EventBus only while its view exists.
 * Entering the page reports a "like" page view and a COMMENT_SHOW event.
 */
package com.dalrario.kwik.detail.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentDialogOpenedEvent;
import com.dalrario.kwik.detail.comment.list.LikeListAdapter;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.User;
import com.dalrario.networking.page.PageList;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentLikeFragment extends BaseRecyclerFragment<User> {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_photo_comment_like_tab, container, false);
  }

  @Override
  public boolean shouldLoadOnViewCreated() {
    // Loading waits for the opened event instead of starting with the view.
    return false;
  }

  @Override
  public void onPageEnter(int position) {
    ClientPageMessage pageMessage = new ClientPageMessage();
    pageMessage.page = ((HostActivity)getActivity()).getPage();
    pageMessage.pageParams = ((HostActivity)getActivity()).getPageUrl();
    pageMessage.pageName = "like";
    LogReporter.getInstance().setPageMessage(pageMessage).report();

    Kanas.get().addEvent(ElementEventBuilder.create()
        .setAction("COMMENT_SHOW")
        .setParams("like")
        .build());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Because the opened event is sticky, registering delivers the last posted one at once, so a
    // list created after the dialog was shown still starts loading.
    EventBus.getDefault().register(this);
  }

  @Override
  protected BaseRecyclerAdapter<User> createAdapter() {
    return new LikeListAdapter(getArguments().getParcelable("key_feed"));
  }

  @Override
  protected PageList createPageLoader() {
    return new LikePageDataSource(getArguments().getParcelable("key_feed"), getArguments().getParcelable("key_comment"));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent event) {
    // Reloads the list whenever a login finishes while the view exists.
    startLoading();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(CommentDialogOpenedEvent event) {
    // The dialog's opening is the explicit load the list waits for.
    startLoading();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering with the view means a recreated view registers again and gets the sticky event
    // again.
    EventBus.getDefault().unregister(this);
  }
}
