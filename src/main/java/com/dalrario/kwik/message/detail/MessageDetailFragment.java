/*
 * Shows the chat with one target user. It reads the target id, builds the paged list from
 * MessageAdapter and MessageListLoader, and hands a DetailContext to the input presenters in
 * PresenterGroup. The group is created and bound to the view in onViewCreated and given its model
 * in onActivityCreated, so that order must hold. The adapter (as extra 10) and the presenters (as
 * context.dataHelper) share a single MessageErrorTips instance. A read ack for the conversation is
 * sent on entry and again whenever a UserMessageEvent for this target arrives.
 */
package com.dalrario.kwik.message.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.log.MessageLogger;
import com.dalrario.kwik.message.detail.input.DetailContext;
import com.dalrario.kwik.message.detail.input.DetailModel;
import com.dalrario.kwik.message.detail.input.PresenterGroup;
import com.dalrario.kwik.message.detail.decoration.SpacingItemDecoration;
import com.dalrario.kwik.message.detail.loader.MessageListLoader;
import com.dalrario.kwik.message.detail.loader.MessageListResult;
import com.dalrario.kwik.message.detail.pagination.MessageListFragment;
import com.dalrario.kwik.message.detail.util.MessageErrorTips;
import com.dalrario.kwik.message.detail.widget.SmoothScrollLayoutManager;
import com.dalrario.kwik.message.event.UserMessageEvent;
import com.dalrario.networking.page.PageList;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageDetailFragment extends MessageListFragment<BaseMessage> {
  private SpacingItemDecoration adapter3;
  private String targetUser;
  private PresenterGroup presenter;
  private DetailContext context = new DetailContext();
  private MessageErrorTips presenters = new MessageErrorTips();
  private Conversation conversation;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both createPageLoader and onActivityCreated read this field.
    targetUser = getArguments().getString("target_user");
    onPullToRefresh();
    // This registration pairs with the unregister in onDestroy, so events keep arriving even while
    // the view is torn down and recreated.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.message_detail_fragment_layout, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView();

    presenter = new PresenterGroup();
    presenter.bind(view);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DetailModel model = new DetailModel();
    // The context field named fragment holds the host activity; presenters use it to start
    // activities and to get system services.
    context.fragment = (HostActivity) getActivity();
    // Presenters reach the page loader, adapter and recycler view through this reference.
    context.adapter = this;
    context.targetUser = targetUser;
    context.dataHelper = presenters;
    MessageLogger.logEnterDetail(targetUser);
    presenter.setModel(model, context);

    // Sends the read ack for the conversation once the context is set up.
    setupRefreshLayout();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    setupRefreshLayout();
    onPullToRefresh();
    presenter.destroy();
  }

  private void setupRecyclerView() {
    adapter3 = new SpacingItemDecoration();
    getRecyclerView().addItemDecoration(adapter3);
    getRecyclerView().setItemAnimator(new DefaultItemAnimator());
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new SmoothScrollLayoutManager(getContext());
  }

  @Override
  protected BaseRecyclerAdapter<BaseMessage> createAdapter() {
    MessageAdapter adapter = new MessageAdapter();
    // The same MessageErrorTips instance goes to the presenters as context.dataHelper, so the
    // adapter and the presenters share one error state.
    adapter.putExtra(10, presenters);
    return adapter;
  }

  @Override
  protected PageList<MessageListResult, BaseMessage> createPageLoader() {
    return new MessageListLoader(targetUser);
  }

  @Override
  public boolean hasSecondaryInterceptor() {
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserMessageEvent event) {
    // MessageListPresenter posts this event for each new message it inserts for the target, so
    // incoming messages are acked while the page is open. Events for other users are ignored.
    if (TextUtils.equals(event.userId, targetUser)) {
      setupRefreshLayout();
    }
  }

  private void setupRefreshLayout() {
    // Sends the read ack for the conversation. The subscription is not kept.
    performRefresh()
        .subscribe(new Consumer<Conversation>() {
          @Override
          public void accept(Conversation conversation) {
            notifyConversation(conversation);
          }

          public void notifyConversation(Conversation conversation) {
            // Marks the conversation read; the ack goes out on the link, off the main thread.
            Schedulers.io().scheduleDirect(() -> MessageManager.getInstance(null)
                .sendReadAck(conversation.getTarget(), conversation.getTargetType(), false));
          }
        });
  }

  // Emits the cached conversation, loading it first when it is not known yet
  private Observable<Conversation> performRefresh() {
    return Observable.create(new ObservableOnSubscribe<Conversation>() {
      @Override
      public void subscribe(final ObservableEmitter<Conversation> emitter) {
        // The conversation is fetched once and cached in the field, and later subscriptions emit
        // the cached value. On a fetch error the stream completes with no item, so no ack is sent
        // and the next call tries the fetch again.
        if (conversation == null) {
          KwaiIMManager.getInstance().getConversation(0, targetUser, 0, new GroupCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
              conversation = result;
              emitter.onNext(conversation);
              emitter.onComplete();
            }

            @Override
            public void onError(int errorCode, String message) {
              emitter.onComplete();
            }
          });
        } else {
          // This path emits the cached value without completing the stream.
          emitter.onNext(conversation);
        }
      }
    });
  }

  private void onPullToRefresh() {
    presenters.clearErrors();
  }
}
