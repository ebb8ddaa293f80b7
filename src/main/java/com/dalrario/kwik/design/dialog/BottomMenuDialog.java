/*
 * A bottom-anchored dialog that shows an optional title above a vertical list of menu rows and
 * reports the chosen row's id. A Builder collects the title, items, listeners and the cancelable
 * flag, then copies them into the fragment's package-level fields in build(). Those fields are
 * read later by the fragment lifecycle: onCreateDialog sets style, onActivityCreated places the
 * window at the bottom, and onViewCreated binds the title and hands a copy of the items to
 * MenuAdapter. A row click dismisses the dialog and then calls the menu listener with the row's
 * id. Dragging the content down moves it with the finger, and a swipe dismiss closes the dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BottomMenuDialog extends DialogFragment {
    /**
     * Filled only by Builder.build(); MenuAdapter takes its own copy in onViewCreated, so changes
     * after the view is created do not reach the list on screen.
     */
    final List<MenuItem> items = new ArrayList<>();
    View contentView;
    private TextView titleView;
    private GestureFrameLayout gestureLayout;
    private RecyclerView recyclerView;
    CharSequence title;
    /**
     * Set by Builder, may be null; handleItemClick checks for null before calling it.
     */
    OnMenuItemClickListener menuItemListener;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * Builder has no setter for this field, so build() copies its default null into it.
     */
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnKeyListener keyListener;

    /**
     * Style and flags are applied here, before the superclass creates the dialog, so the created
     * dialog is built with them. Cancelable stays as Builder set it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the dialog and its window already exist; window animation,
        // bottom gravity and full-width, wrap-height layout are applied here.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(DesignManager.getCounter().dialogAnimationStyle);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The key listener from Builder is passed to the dialog here, and it may be null.
        dialog.setOnKeyListener(keyListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.design_bottom_menu_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gestureLayout = view.findViewById(R.id.gesture_layout);
        contentView = view.findViewById(R.id.content_layout);
        titleView = view.findViewById(R.id.title_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Vertical scrolling is enabled on the gesture layout before GestureUtils attaches, so
        // drags inside it can be turned into the drag and swipe callbacks below.
        gestureLayout.setCanScrollVertically(true);
        GestureUtils.attach(gestureLayout, new GestureUtils.GestureCallback() {

            @Override
            public void onDrag(float percent) {
                // Only negative percents move the content, and positive ones are clamped to 0 so
                // the sheet never rises above its resting place. For example, percent -0.25 with a
                // measured height of 400 gives max(0, 100) = 100 pixels down.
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
        // With a null or empty title the view is removed from layout (GONE), not just hidden, so
        // it takes no space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // With no items the list is hidden and no adapter is set at all.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new MenuAdapter(items, this::handleItemClick));
        }
    }

    /**
     * Called by MenuAdapter with the tapped item's id. The dialog is dismissed first, so
     * dismissListener fires before the menu listener sees the id.
     */
    private void handleItemClick(int id) {
        dismiss();
        if (menuItemListener != null) {
            menuItemListener.onMenuItemClick(id);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handles the fragment side of dismissal before the optional listener from
        // Builder is told.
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
     * One menu row. id is both what the click listener receives and, in the one-argument
     * constructor, the string resource read for the text.
     */
    public static final class MenuItem {
        final int id;
        final CharSequence text;
        Drawable icon;
        CharSequence description, subtitle;
        /**
         * subtitle and checked have no setters here, so outside this package they keep null and
         * false; checked only controls whether the row's divider is shown.
         */
        boolean checked;

        public MenuItem(int id, CharSequence text) {
            this.id = id;
            this.text = text;
        }

        public MenuItem(int id) {
            // The id is used as a string resource id, so it must name a text resource in the
            // DesignManager context.
            this(id, DesignManager.getContext().getText(id));
        }

        public MenuItem setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public MenuItem setDescription(CharSequence description) {
            this.description = description;
            return this;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }

    public static final class Builder {
        private final List<MenuItem> items = new ArrayList<>();
        /**
         * Defaults to true; build() passes it to setCancelable, and onCreateDialog leaves it
         * unchanged.
         */
        private boolean cancelable = true;
        private CharSequence title;
        private OnMenuItemClickListener menuItemListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;

        public Builder setTitle(int titleId) {
            return setTitle(DesignManager.getContext().getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMenuItemListener(OnMenuItemClickListener menuItemListener) {
            this.menuItemListener = menuItemListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public Builder addItem(MenuItem item) {
            // Null items are dropped silently, so the list never holds null and the adapter can
            // read fields without checks.
            if (item == null) {
                return this;
            }
            items.add(item);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new fragment and copies the current item list into it, so items
         * added to the Builder later do not change a dialog already built.
         */
        public BottomMenuDialog build() {
            final BottomMenuDialog dialog = new BottomMenuDialog();
            dialog.title = title;
            dialog.menuItemListener = menuItemListener;
            dialog.dismissListener = dismissListener;
            dialog.cancelListener = cancelListener;
            dialog.keyListener = keyListener;
            dialog.items.addAll(items);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    static final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        final List<MenuItem> items = new ArrayList<>();
        final OnMenuItemClickListener listener;

        /**
         * Copies the list, so the adapter's size and order stay fixed even if the caller's list
         * changes.
         */
        MenuAdapter(List<MenuItem> items, OnMenuItemClickListener listener) {
            this.items.addAll(items);
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = ViewUtils.inflateView(parent, R.layout.design_bottom_menu_item);
            return new ViewHolder(itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MenuItem item = items.get(position);
            // Background is reset on every bind because RecyclerView reuses row views for
            // different positions.
            holder.itemView.setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
            // throttle repeated clicks on the same item
            RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> notifyItemClick(item, o), Throwable::printStackTrace);

            // Each optional field is set both to VISIBLE and to GONE here, since a reused row may
            // still show the previous item's state.
            if (TextUtils.isEmpty(item.text)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.text, TextView.BufferType.SPANNABLE);
            }

            if (TextUtils.isEmpty(item.subtitle)) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(item.subtitle, TextView.BufferType.SPANNABLE);
            }

            if (TextUtils.isEmpty(item.description)) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(item.description, TextView.BufferType.SPANNABLE);
            }

            if (item.icon == null) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageDrawable(item.icon);
            }

            // The divider is shown only for items whose checked flag is true.
            if (item.checked) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        /**
         * The click event object from RxView is ignored; only the bound item's id is sent to the
         * listener.
         */
        private void notifyItemClick(MenuItem item, Object ignored) {
            if (listener != null) {
                listener.onMenuItemClick(item.id);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's child views once, so binding does not repeat findViewById;
         * itemContainer is looked up but not used in binding.
         */
        static final class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, subtitleView, descriptionView;
            ImageView iconView;
            View divider;
            View itemContainer;

            ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_view);
                subtitleView = itemView.findViewById(R.id.sub_text_view);
                descriptionView = itemView.findViewById(R.id.description_view);
                iconView = itemView.findViewById(R.id.icon_view);
                divider = itemView.findViewById(R.id.divider);
                itemContainer = itemView.findViewById(R.id.item_container);
            }
        }
    }
}
