/*
 * A bottom-anchored share dialog with an optional title, a cancel text, and two horizontal rows of
 * share targets, each row with its own click listener. A Builder collects both item lists, the
 * title and the listeners, then copies them into the fragment in build(). onCreateDialog and
 * onActivityCreated style the window and place it at the bottom, and onViewCreated binds both rows
 * through separate ShareAdapter instances. A tap on any target dismisses the dialog and then
 * passes the item to that row's listener. addItems can add targets to the first row after the view
 * exists by rebuilding its adapter.
 */
package com.dalrario.kwik.design.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BottomShareDialog extends DialogFragment {
    /**
     * Backs the first horizontal row; secondaryItems backs the second. Both are filled by
     * Builder.build() and copied into their adapters in onViewCreated.
     */
    final List<ShareItem2> items = new ArrayList<>();
    final List<ShareItem2> secondaryItems = new ArrayList<>();
    View contentView;
    private TextView titleView, cancelView;
    private GestureFrameLayout gestureLayout;
    private RecyclerView recyclerView;
    private RecyclerView secondaryRecyclerView;
    CharSequence title;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnCancelListener cancelListener;
    /**
     * Builder has no setter for the key listener, so when built through Builder it stays null.
     */
    DialogInterface.OnKeyListener keyListener;
    OnShareItemClickListener shareListener;
    OnShareItemClickListener secondaryShareListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable is set to true here, before the dialog is created, so the value build()
        // passed to setCancelable is replaced.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(DesignManager.getCounter().dialogAnimationStyle);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog gets the key listener here, after the superclass has created it; the listener
        // may be null.
        dialog.setOnKeyListener(keyListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.design_bottom_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gestureLayout = view.findViewById(R.id.gesture_layout);
        contentView = view.findViewById(R.id.content_layout);
        titleView = view.findViewById(R.id.title_view);
        cancelView = view.findViewById(R.id.tv_cancel_share);
        recyclerView = view.findViewById(R.id.recycler_view);
        secondaryRecyclerView = view.findViewById(R.id.recycler_view_2);
        // The click listener closes the dialog, and the touch listener only dims the text while it
        // is pressed.
        cancelView.setOnClickListener(this::onCancelClicked);
        cancelView.setOnTouchListener(this::onCancelTouch);
        gestureLayout.setCanScrollVertically(true);
        GestureUtils.attach(gestureLayout, new GestureUtils.GestureCallback() {
            @Override
            public void onDrag(float percent) {
                // A negative percent slides the content down by that fraction of its height, and
                // positive values clamp to 0. For example, percent -0.5 with height 300 gives 150
                // pixels.
                int translationY = (int) Math.max(0, -percent * contentView.getMeasuredHeight());
                contentView.setTranslationY(translationY);
            }

            @Override
            public void onSwipeDismiss() {
                dismiss();
            }

            @Override
            public void onSwipeEnd() {
                //do nothing
            }
        });
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // Both rows get their own horizontal LinearLayoutManager, since one layout manager cannot
        // serve two RecyclerViews.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ShareAdapter(items, this::handleShareClick));

        final LinearLayoutManager secondaryRecyclerViewLm = new LinearLayoutManager(view.getContext());
        secondaryRecyclerViewLm.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondaryRecyclerView.setLayoutManager(secondaryRecyclerViewLm);
        // An empty secondary list still gets an adapter and simply shows no items; the view is not
        // hidden.
        secondaryRecyclerView.setAdapter(new ShareAdapter(secondaryItems, this::handleSecondaryShareClick));
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Alpha is 0.4 while the finger is down or moving and goes back to 1 on any other action, such
     * as up or cancel. Returning false lets the click listener still receive the tap.
     */
    private boolean onCancelTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelView.setAlpha(0.4f);
        } else {
            cancelView.setAlpha(1f);
        }
        return false;
    }

    /**
     * Same order as in the second row: dismiss first, then notify the listener if one is set.
     */
    private void handleShareClick(ShareItem2 item) {
        dismiss();
        if (shareListener != null) {
            shareListener.onMenuItemClick(item);
        }
    }

    private void handleSecondaryShareClick(ShareItem2 item) {
        dismiss();
        if (secondaryShareListener != null) {
            secondaryShareListener.onMenuItemClick(item);
        }
    }

    /**
     * Must be called after onViewCreated, since it uses recyclerView, and the list must already
     * hold at least one item. For example, [A, B, C] plus [X, Y] inserts at index 2 and gives [A,
     * B, X, Y, C]. A new adapter is set because the old one holds its own copy of the list.
     */
    public void addItems(List<ShareItem2> items) {
        this.items.addAll(this.items.size() - 1, items); // insert before the last item
        recyclerView.setAdapter(new ShareAdapter(this.items, this::handleShareItemClick));
    }

    /**
     * Does the same as handleShareClick; it serves as the click handler for adapters rebuilt by
     * addItems.
     */
    private void handleShareItemClick(ShareItem2 shareItem2) {
        dismiss();
        if (shareListener != null) {
            shareListener.onMenuItemClick(shareItem2);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * A share target. id is returned to listeners through the item itself, and the one-argument
     * constructor reads the text from the string resource with that id. label is stored for the
     * listener's use and is not shown by the adapter.
     */
    public static final class ShareItem2 {
        final int id;
        final CharSequence text;
        Drawable icon;
        String iconUrl;
        String label;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public ShareItem2(int id, CharSequence text) {
            this.id = id;
            this.text = text;
        }

        public ShareItem2(int id) {
            this(id, DesignManager.getContext().getText(id));
        }

        public ShareItem2 setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public ShareItem2 setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public ShareItem2 setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    public interface OnShareItemClickListener {
        void onMenuItemClick(ShareItem2 item);
    }

    public static final class Builder {
        private final List<ShareItem2> items = new ArrayList<>();
        private final List<ShareItem2> secondaryItems = new ArrayList<>();
        /**
         * Defaults to true and has no setter, and onCreateDialog sets cancelable to true again
         * anyway.
         */
        private boolean cancelable = true;
        private CharSequence title;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private OnShareItemClickListener shareListener;
        private OnShareItemClickListener secondaryShareListener;

        public Builder setTitle(int titleId) {
            return setTitle(DesignManager.getContext().getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setShareListener(OnShareItemClickListener shareItemListener) {
            this.shareListener = shareItemListener;
            return this;
        }

        public Builder setSecondaryShareListener(OnShareItemClickListener secondaryShareListener) {
            this.secondaryShareListener = secondaryShareListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Null items are ignored in both lists, so adapters can read item fields without checks.
         */
        public Builder addItem(ShareItem2 item) {
            if (item == null) {
                return this;
            }
            items.add(item);
            return this;
        }

        public Builder addSecondaryItem(ShareItem2 item) {
            if (item == null) {
                return this;
            }
            secondaryItems.add(item);
            return this;
        }

        /**
         * Copies both lists into a new fragment, so later changes to the Builder do not affect a
         * dialog already built.
         */
        public BottomShareDialog build() {
            final BottomShareDialog dialog = new BottomShareDialog();
            dialog.title = title;
            dialog.dismissListener = dismissListener;
            dialog.cancelListener = cancelListener;
            dialog.items.addAll(items);
            dialog.secondaryItems.addAll(secondaryItems);
            dialog.setCancelable(cancelable);
            dialog.shareListener = shareListener;
            dialog.secondaryShareListener = secondaryShareListener;
            return dialog;
        }
    }

    static final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
        final List<ShareItem2> items = new ArrayList<>();
        final OnShareItemClickListener listener;

        /**
         * Takes a copy, so the row only changes when a new adapter is set, as addItems does.
         */
        ShareAdapter(List<ShareItem2> items, OnShareItemClickListener listener) {
            this.items.addAll(items);
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = ViewUtils.inflateView(parent, R.layout.design_bottom_share_item);
            return new ViewHolder(itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ShareItem2 item = items.get(position);
            // The touch listener only changes alpha and returns false, so the RxView click stream
            // below still gets the tap.
            holder.itemView.setOnTouchListener((view, event) -> onItemTouch(holder, view, event));
            // throttle repeated clicks on the same item
            RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> notifyItemClick(item, o), Throwable::printStackTrace);

            // The title is only hidden when the text is empty; it is not set back to VISIBLE for a
            // reused row.
            if (TextUtils.isEmpty(item.text)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setText(item.text, TextView.BufferType.SPANNABLE);
            }

            // The placeholder is set first. A local drawable takes priority over a URL, and with
            // neither, only the placeholder is shown.
            holder.iconView.setPlaceHolderImage(R.drawable.img_placeholder_avatar);
            if (item.icon != null) {
                holder.iconView.setImageDrawable(item.icon);
            } else if (!TextUtils.isEmpty(item.iconUrl)) {
                holder.iconView.setImageUrl(item.iconUrl);
            }
        }


        /**
         * Static, because it uses only the holder and event it is given. It dims the row while
         * pressed or moving and restores full alpha on any other action.
         */
        private static boolean onItemTouch(ViewHolder holder, View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.itemView.setAlpha(0.4f);
            } else {
                holder.itemView.setAlpha(1f);
            }
            return false;
        }

        /**
         * The RxView event object is ignored; the listener receives the whole bound item, so it
         * can read its id and label.
         */
        private void notifyItemClick(ShareItem2 item, Object ignored) {
            if (listener != null) {
                listener.onMenuItemClick(item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the title and image views once per row view so rebinding does not look them up
         * again.
         */
        static final class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            KwaiImageView iconView;

            ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_view);
                iconView = itemView.findViewById(R.id.icon_view);
            }
        }
    }
}
