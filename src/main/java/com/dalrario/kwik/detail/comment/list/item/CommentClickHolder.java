/*
 * Makes the whole comment row clickable. A tap opens a reply to the comment through
 * CommentReplier, passing the feed stored under extra 100. A long press builds and shows a
 * CommentMenu for the comment and posts a CommentLongClickEvent on the default EventBus. The most
 * recent menu is kept so onDestroy can dismiss it.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentLongClickEvent;
import com.dalrario.kwik.detail.comment.menu.action.CommentMenu;
import com.dalrario.kwik.detail.comment.menu.action.CommentReplier;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

import org.greenrobot.eventbus.EventBus;

public class CommentClickHolder extends BaseViewHolder<DetailComment> {

    private CommentMenu menu;

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The white state-list background is set only while isModelBound() is false. Other child
        // holders use the same guard for setup that belongs to the view rather than to each model.
        if (!isModelBound()) {
            getView().setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
        }
        // Both listeners are replaced on every bind, so the lambdas always capture the comment now
        // shown. Without this, a recycled row would reply to or open the menu for its previous
        // comment.
        getView().setOnClickListener(v -> openReply(model, v));
        getView().setOnLongClickListener(v -> showMenu(model, v));
    }

    private void openReply(DetailComment model, View view) {
        CommentReplier.replyToComment(getActivity(), getFragment(), model, (Feed) getExtra(100));
    }

    private boolean showMenu(DetailComment model, View view) {
        // Each long press replaces the stored menu, so onDestroy can only dismiss the one opened
        // last.
        menu = new CommentMenu(model, (Feed) getExtra(100));
        menu.showMenu((HostActivity) getActivity(), getFragment());
        EventBus.getDefault().post(new CommentLongClickEvent());
        // Returning true marks the long press as consumed, so the row's click listener does not
        // also open a reply.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menu != null) {
            menu.dismissMenu();
        }
    }
}
