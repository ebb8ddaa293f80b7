/*
 * Binds a click on the message item that opens a bubble menu offering delete and copy for the
 * bound message, and closes that menu whenever the shared RecyclerView scrolls or re-lays out.
 * Delete first asks for confirmation in a dialog and then deletes through the IM manager. Only on
 * success is the message removed from the page loader and adapter, its neighbours refreshed, and a
 * MessageListEvent posted. Copy puts the message text on the clipboard and shows a toast. The two
 * listeners are fields removed before being added on every bind, so rebinding never stacks copies
 * of them on the list.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.message.detail.widget.BubbleMenuPopup;
import com.dalrario.kwik.message.event.MessageListEvent;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.view.ViewClickHelper;
import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.TextMsg;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 消息操作holder
 */
public class MessageActionHolder extends BaseViewHolder<BaseMessage> {
  private View rootView;
  /**
   * Holds the most recently built popup, null until the first click; dismissMenu can only reach
   * this instance.
   */
  private BubbleMenuPopup menuPopup;
  /**
   * Any scroll state change, including returning to idle, closes the menu so it does not stay
   * floating away from its bubble.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      dismissMenu();
    }
  };
  /**
   * Fires on any relayout of the list, such as items inserted or the keyboard resizing it, and
   * closes the menu for the same reason.
   */
  private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      dismissMenu();
    }
  };

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // Cached here so that onModelBound can attach the click handler on each bind.
    rootView = getView();
  }

  @Override
  protected void onModelBound(BaseMessage model, ItemBindParams bindParams) {
    super.onModelBound(model, bindParams);
    ViewClickHelper.bindClickEvent(rootView, this::onRootClick);
    // RecyclerView keeps a list of scroll listeners, so removing first makes repeated binds leave
    // exactly one registration of this holder's listener.
    getContext2().getRecyclerView().removeOnScrollListener(scrollListener);
    getContext2().getRecyclerView().addOnScrollListener(scrollListener);
    // The same remove-then-add pattern keeps the layout listener from being registered once per
    // bind.
    getContext2().getRecyclerView().removeOnLayoutChangeListener(layoutChangeListener);
    getContext2().getRecyclerView().addOnLayoutChangeListener(layoutChangeListener);

  }

  private void onRootClick(Object o) {
    showMenu();
  }

  /**
   * Each call builds a new popup and replaces the menuPopup reference with it.
   */
  private void showMenu() {
    // 文本消息为0，其他为1；自己发送的消息为0，对方的为1
    menuPopup = new BubbleMenuPopup(getAndroidContext(),
        getModel() instanceof TextMsg ? 0 : 1,
        MessageListUtils.isSelf(getModel()) ? 0 : 1);

    // The menu is dismissed before acting, so it is already gone when the confirmation dialog or
    // the toast appears.
    menuPopup.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissMenu();
        confirmDelete();
      }
    });
    menuPopup.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissMenu();
        copyText(getModel().getText());
      }
    });
    BubbleMenuPopup.showAtAnchor(getView(), menuPopup);
  }

  private void dismissMenu() {
    if (menuPopup != null) {
      menuPopup.dismiss();
    }
  }


  private void confirmDelete() {
    // The model is captured when the dialog opens, because the holder can be rebound to another
    // message before the asynchronous delete callback runs.
    final BaseMessage message = getModel();
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setMessage(R.string.sure_to_delete_message)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.ok, new DesignAlertDialog.OnButtonClickListener() {
          @Override
          public void onClick(DesignAlertDialog dialog) {
            dialog.dismiss();

            // The local list is changed only inside onSuccess. On failure the list is left as it
            // was and only the network toast is shown.
            KwaiIMManager.getInstance().deleteMessage(message, new CompletionCallback() {
              @Override
              public void onSuccess() {
                deleteMessage(message);
                ArrayList<BaseMessage> list = new ArrayList<>();
                list.add(message);
                // Posts the single deleted message as a one-element list so other subscribers can
                // update.
                EventBus.getDefault().post(new MessageListEvent(list, 3));
              }

              @Override
              public void onError(int errorCode, String s) {
                ToastUtil.error(R.string.network_unavailable);
              }
            });
          }
        })
        .build();
    DialogUtils.showFragment(getActivity(), dialog);
  }

  /**
   * Removes the current model from the local list only; unlike the menu path, it does not call the
   * IM manager.
   */
  public void deleteMessage() {
    deleteMessage(getModel());
  }

  private void deleteMessage(BaseMessage message) {
    BaseRecyclerFragment fragment = (BaseRecyclerFragment) getFragment();
    BaseRecyclerAdapter adapter = fragment.getAdapter2();
    // The index is read before removal because it is needed afterwards to locate the neighbours.
    int position = adapter.indexOfItem(message);
    fragment.getPageLoader().remove(message);
    adapter.removeItem(message);
    // Decorations are recomputed because spacing may depend on the items next to the removed one.
    fragment.getRecyclerView().invalidateItemDecorations();
    // After removal, position - 1 is the item before the gap and position is the item that slid
    // into it. For example, removing index 5 refreshes indices 4 and 5, where 5 now holds the
    // former 6. This lets views that depend on their predecessor, such as the date line,
    // recompute.
    position -= 1;
    // If a notification throws, for example index -1 when the first item was removed, it is logged
    // instead of propagating.
    try {
      adapter.notifyItemChanged(position);
      adapter.notifyItemChanged(position + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void copyText(String text) {
    ClipboardUtil.copy(text);
    ToastUtil.normal(R.string.copyed_to_clipboard);
  }
}
