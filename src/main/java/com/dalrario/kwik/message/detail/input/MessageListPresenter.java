/*
 * Keeps the visible message list in step with MessageListEvent posts from the IM layer. Each event
 * is filtered to the target user, then handled by type: inserted (1), removed (3) or updated in
 * place (any other type). Every change is applied to both the page loader and the adapter so their
 * indexes stay aligned, which updateMessages relies on. New messages also trigger an auto-scroll
 * or a vibration, and post a UserMessageEvent that makes MessageDetailFragment send a read ack.
 */
package com.dalrario.kwik.message.detail.input;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.message.event.MessageListEvent;
import com.dalrario.kwik.message.event.UserMessageEvent;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.ThreadUtils3;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListPresenter extends Presenter<DetailModel, DetailContext> {

  @Override
  protected void onViewBound() {
    super.onViewBound();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(DetailModel model, final DetailContext context) {
    super.onModelBound(model, context);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageListEvent event) {
    // Events that are empty, or that arrive after the presenter is destroyed, are dropped.
    if (CollectionUtils.isEmpty(event.messages) || isDestroyed()) {
      return;
    }
    // Only messages of the current chat partner are kept; if none remain, the event is ignored.
    List<BaseMessage> list = MessageListUtils.filterByUser(CollectionUtils.toList(event.messages), getContext2().targetUser);
    if (CollectionUtils.isEmpty(list)) {
      return;
    }
    BaseMessage message = list.get(0);
    // Only the first filtered message is logged.
    Log.i("MessageDetailFragment", "ONEVENT:type: " + event.type);
    Log.i("MessageDetailFragment", "ONEVENT: ---------   text: " + message.getText() + "   seq:  " + message.getSeq() + "   id: " + message.getId() + "   mState:  " + message.getSendStatus() + "   time: " + message.getSentTime());
    if (event.type == 1) {
      insertNew(list);
    } else if (event.type == 3) {
      removeMessages(list);
    } else {
      updateMessages(list);
    }
  }

  private BaseRecyclerFragment<BaseMessage> getRecycler() {
    return getContext2().adapter;
  }

  private void insertNew(List<BaseMessage> list) {
    // Sorting by time first makes a batch append in chronological order.
    MessageListUtils.sortByTime(list);
    for (BaseMessage message : list) {
      Log.i("MessageDetailFragment", "NEW: ---------   text: " + message.getText() + "   seq:  " + message.getSeq() + "   id: " + message.getId() + "   mState:  " + message.getSendStatus() + "   time: " + message.getSentTime());
      // A message already in the loader is skipped, so a repeated insert event adds no duplicate
      // row.
      if (getRecycler().getPageLoader().getItems().contains(message)) {
        continue;
      }
      // When the list was empty, its empty and loading tips are hidden before the first row
      // appears.
      if (getRecycler().getPageLoader().getCount() == 0) {
        getRecycler().getTipsHelper().hideEmpty();
        getRecycler().getTipsHelper().hideLoading();
      }
      getRecycler().getPageLoader().add(message);
      getRecycler().getAdapter2().addItem(message);
      // Item decorations are invalidated after each change so that their offsets are recomputed.
      getRecycler().getRecyclerView().invalidateItemDecorations();
      if (shouldAutoScroll(message)) {
        // The scroll runs after 300 ms, targets the last adapter position, and is skipped if the
        // presenter was destroyed in the meantime.
        ThreadUtils3.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (isDestroyed()) {
              return;
            }
            getRecycler().getRecyclerView().scrollToPosition(getRecycler().getAdapter2().getItemCount() - 1);
          }
        }, 300);
      } else {
        // When the user is reading far above the bottom, the phone vibrates for 200 ms instead of
        // scrolling.
        vibrate(getContext2().fragment, 200);
      }

      EventBus.getDefault().post(new UserMessageEvent(getContext2().targetUser, message));
    }
  }

  private void removeMessages(List<BaseMessage> list) {
    MessageListUtils.sortByTime(list);
    for (BaseMessage message : list) {
      getRecycler().getPageLoader().remove(message);
      getRecycler().getAdapter2().removeItem(message);
      getRecycler().getRecyclerView().invalidateItemDecorations();
    }
  }

  private void updateMessages(List<BaseMessage> list) {
    MessageListUtils.sortByTime(list);
    for (BaseMessage message : list) {
      int index = MessageListUtils.indexOf(getRecycler().getPageLoader().getItems(), message);
      Log.i("MessageDetailFragment", "UPDATE:   index: " + index);
      Log.i("MessageDetailFragment", "UPDATE: ---------   text: " + message.getText() + "   seq:  " + message.getSeq() + "   id: " + message.getId() + "   state:  " + message.getSendStatus() + "   time: " + message.getSentTime());
      if (index != -1) {
        // A message not found in the loader (index -1) is not updated. The same index is used in
        // the adapter, so both lists must keep the same order.
        getRecycler().getPageLoader().replace(index, message);
        getRecycler().getAdapter2().setItem(index, message);
      }
      getRecycler().getRecyclerView().invalidateItemDecorations();
    }
  }

  private boolean shouldAutoScroll(BaseMessage message) {
    // Example: with 50 items and the last visible position at 42, 50 - 42 = 8 is within 10, so the
    // list scrolls. With the last visible position at 30, the gap is 20 and it does not scroll
    // unless the message is the user's own. The count already includes the newly added message,
    // and the cast needs a LinearLayoutManager.
    int itemCount = getRecycler().getRecyclerView().getAdapter().getItemCount();
    int lastVisible = ((LinearLayoutManager) getRecycler().getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
    return MessageListUtils.isSelf(message) || itemCount - lastVisible <= 10;
  }

  /**
   * Vibrate
   *
   * @param milliseconds vibrate duration
   */
  private void vibrate(Activity activity, long milliseconds) {
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(milliseconds);
  }
}
