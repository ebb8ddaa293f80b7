/*
 * Shows a horizontal list of recommended users inside the guest profile header.
 * GuestPymkTogglePresenter posts a RecommendEvent; when that event is for this presenter's user
 * and carries a response, the response becomes the model. Binding creates a PymkLogger attached to
 * the list and an adapter over the response's users. Each event then updates the logger's referrer
 * and track id and flushes it. onDestroy detaches the logger, releases the adapter and unregisters
 * from EventBus.
 */
package com.dalrario.kwik.profile.guest.presenter;

import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.adapter.ExposureLogger;
import com.dalrario.kwik.pymk.adapter.SpaceDecoration;
import com.dalrario.kwik.pymk.adapter.RecommendAdapter;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestPymkPresenter extends Presenter<Object, Object> {
  private RecyclerView recyclerView;

  private SpaceDecoration itemDecoration;

  private PymkLogger pymkPresenter;

  /**
   * Events are matched against this user. Until setUser is called it is null, so no response is
   * bound and no flush happens.
   */
  private QUser user;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    initRecyclerView();
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this); 
  }

  @Override
  protected void onModelBound(Object object, Object callerContext) {
    super.onModelBound(object, callerContext);
    // Both the response and the caller context are needed; a bind without either is skipped.
    if (object == null || callerContext == null)
      return; 
    RecommendUsersResponse response = (RecommendUsersResponse)object;
    // A new logger is made for each bound response, so the logger state belongs to that response's
    // prsid.
    this.pymkPresenter = new PymkLogger(2, response.mPrsid, new ExposureLogger<>());
    this.pymkPresenter.attach(null, this.recyclerView);
    bindRecommendUsers(response);
  }

  public void setUser(QUser user) {
    this.user = user;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.pymkPresenter != null)
      this.pymkPresenter.detach(null, this.recyclerView); 
    // The adapter is refreshed and then removed, so the list keeps no reference to it after
    // destroy.
    if (this.recyclerView.getAdapter() instanceof BaseRecyclerAdapter)
      ((BaseRecyclerAdapter)this.recyclerView.getAdapter()).refreshAll(); 
    this.recyclerView.setAdapter(null);
    EventBus.getDefault().unregister(this);
    Log.i("memoryLeak", "GuestProfilePymkPresenter: onDestroy");
  }

  private void bindRecommendUsers(RecommendUsersResponse response) {
    List<UserWorks> items = response.getItems();
    List<QUser> recommendedUsers = new ArrayList<>();
    // Entries that are null or have no user are skipped. For example, 5 items with one lacking a
    // user give 4 cards.
    for (UserWorks item : items) {
      if (item == null || item.mUser == null)
        continue; 
      recommendedUsers.add(item.mUser);
    } 
    RecommendAdapter adapter = new RecommendAdapter(1, response.mPrsid, this.pymkPresenter);
    adapter.setTabs(recommendedUsers);
    this.recyclerView.setAdapter(adapter);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(GuestPymkTogglePresenter.RecommendEvent event) {
    // The response is bound only for the matching user; the refresh below runs for every event once
    // this.user and pymkPresenter are set.
    if (event.user.equals(this.user) && 
      event.response != null)
      setModel(event.response, getContext2()); 
    if (this.pymkPresenter == null || this.user == null)
      return;
    // The referrer is the event source ("arrow" for a tap, "follow" after following) and the track
    // id is the shown user's id. These are set before the flush.
    this.pymkPresenter.setReferrer(event.source);
    this.pymkPresenter.setTrackId(this.user.getId());
    this.pymkPresenter.flush();
  }

  private void initRecyclerView() {
    this.recyclerView = (RecyclerView)findView(R.id.list_recommend_user);
    this.itemDecoration = new SpaceDecoration(DensityUtils.dpToPx(8.0F));
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a sideways-scrolling row.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 0, false);
    // The decoration is removed before it is added, so re-initialising cannot stack the 8dp
    // spacing twice.
    this.recyclerView.removeItemDecoration(this.itemDecoration);
    this.recyclerView.addItemDecoration(this.itemDecoration);
    this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.recyclerView.setLayoutManager(layoutManager);
  }
}
