/*
 * Shows a small drop-down menu anchored to the top-right of the window and reports which item was
 * tapped. OptionsMenuBuilder gathers MenuItem entries and a click listener, and build copies them
 * into a new fragment. onViewCreated hands the items to MenuAdapter in a RecyclerView, whose click
 * callback is dispatchMenuItemClick, so a tap dismisses the menu and passes the item id on. The
 * menu opens with a clip animation that grows from the top-right corner once the first layout pass
 * has sized the view.
 */
package com.dalrario.kwik.design.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class DesignOptionsMenuDialog extends DialogFragment {

    /**
     * Filled by build before the fragment is shown; an empty list hides the RecyclerView and
     * leaves an empty menu.
     */
    final List<MenuItem> menuItems = new ArrayList<>();
    DesignOptionsMenuDialog.MenuItemClickListener menuItemClickListener;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnCancelListener cancelListener;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items and listeners are not saved, so a menu recreated from saved state is closed rather
        // than shown empty.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, which builds the Dialog with the chosen
        // theme. A back press or an outside touch always closes the menu.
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
            // Wrap-content size, top-right gravity, a transparent background and zero dim make the
            // window float as a menu over an undimmed screen instead of a centred dialog.
            window.setWindowAnimations(DesignManager.getIndex().menuWindowAnimations);
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_options_menu_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        if (menuItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            // The adapter gets its own copy of the items and dispatchMenuItemClick as its
            // listener, so every tap goes through the dismissal below.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new MenuAdapter(menuItems, this::dispatchMenuItemClick));
        }
        // Called only after the view exists, because the animation reads getView().
        startRevealAnimation();
    }

    /**
     * Dismisses first and then reports the id; the menu closes even when no listener is set.
     */
    private void dispatchMenuItemClick(int itemId) {
        dismiss();
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(itemId);
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    @Override
    public void onCancel(DialogInterface di) {
        super.onCancel(di);
        if (cancelListener != null) {
            cancelListener.onCancel(di);
        }
    }

    private void startRevealAnimation() {
        // Waits for a layout pass so the measured height is known. The listener removes itself
        // first, so the animation starts only once.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ValueAnimator animator = ValueAnimator
                        .ofInt(0, getView().getMeasuredHeight());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    Rect bounds = new Rect();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animation can outlast the fragment, so updates stop touching the
                        // view once it is detached, being removed or gone.
                        if (!isAdded() || isRemoving() || getView() == null) {
                            return;
                        }
                        int value = (int) animation.getAnimatedValue();
                        int height = getView().getMeasuredHeight();
                        int width = getView().getMeasuredWidth();

                        // The clip grows down and to the left in step: as value goes from 0 to the
                        // full height, the left edge moves from the right edge to 0. Example:
                        // width 200, height 300 and value 150 give bounds (100, 0, 200, 150);
                        // value 300 shows the whole view.
                        int left = width - (int) (width * (float) value / height);
                        int top = 0;
                        int right = width;
                        int bottom = (value);
                        bounds.set(left, top, right, bottom);
                        getView().setClipBounds(bounds);
                    }
                });
                animator.setDuration(300);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                animator.start();
            }
        });
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(int itemId);
    }

    public final static class OptionsMenuBuilder {
        private DesignOptionsMenuDialog.MenuItemClickListener menuItemClickListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private final List<MenuItem> menuItems = new ArrayList<>();

        public OptionsMenuBuilder setMenuItemClickListener(DesignOptionsMenuDialog.MenuItemClickListener listener) {
            menuItemClickListener = listener;
            return this;
        }

        /**
         * A null item is skipped here, so it never reaches the adapter.
         */
        public OptionsMenuBuilder addMenuItem(MenuItem item) {
            if (item == null) {
                return this;
            }
            menuItems.add(item);
            return this;
        }

        /**
         * Items are copied, so adding to the builder afterwards does not change a menu already
         * built.
         */
        public DesignOptionsMenuDialog build() {
            DesignOptionsMenuDialog dialog = new DesignOptionsMenuDialog();
            dialog.menuItemClickListener = menuItemClickListener;
            dialog.dismissListener = dismissListener;
            dialog.cancelListener = cancelListener;
            dialog.menuItems.addAll(menuItems);
            return dialog;
        }
    }

    public final static class MenuItem {
        final int itemId;
        final CharSequence title;

        public MenuItem(int itemId, CharSequence title) {
            this.itemId = itemId;
            this.title = title;
        }

        /**
         * The string resource id also serves as the item id, so a listener can switch on the same
         * R.string constant used for the title.
         */
        public MenuItem(@StringRes int titleId) {
            this(titleId, DesignManager.getContext().getText(titleId));
        }
    }

    static final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        final List<DesignOptionsMenuDialog.MenuItem> items = new ArrayList<>();
        final DesignOptionsMenuDialog.MenuItemClickListener listener;

        /**
         * Copies the list, so later changes to the caller's list cannot change what getItemCount
         * and onBindViewHolder see.
         */
        MenuAdapter(List<MenuItem> items, MenuItemClickListener listener) {
            this.items.addAll(items);
            this.listener = listener;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(ViewUtils.inflateView(parent, R.layout.design_options_menu_item));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            MenuItem item = items.get(position);

            // Each bind gives the row a new white state-list background and a click handler tied
            // to this position's item.
            holder.itemView.setBackgroundDrawable(DesignDrawables.colorStates(R.color.color_ffffff, 0));
            holder.itemView.setOnClickListener(v -> MenuAdapter.this.onItemClick(item, v));

            // An item without a title keeps its row but hides the text view.
            if (TextUtils.isEmpty(item.title)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setText(item.title);
            }

        }

        /**
         * Only the item's id is passed on; nothing happens when no listener is set.
         */
        private void onItemClick(DesignOptionsMenuDialog.MenuItem item, View view) {
            if (listener != null) {
                listener.onMenuItemClick(item.itemId);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static final class MenuViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            MenuViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_view);
            }
        }
    }

}
