package com.dalrario.kwik.share.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.widget.ExpandedBottomSheetDialog;
import com.dalrario.widget.indicator.CustomIndicatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows share platform items in a bottom sheet, with a paged grid and a page indicator.
 * newInstance copies the items in before the fragment is used, and onCreate dismisses at once when
 * the list is empty. onCreateView wires a SharePagerAdapter, built with this fragment, to the
 * ViewPager and keeps the indicator in step with the selected page. Taps in the grid go to the
 * listener from setListener, which the item adapter reads through getListener.
 */
public class SharePlatformDialogFragment extends BottomSheetDialogFragment {
    private List<SharePlatformItem> items = new ArrayList<>();
    private ForwardItemClickListener listener;

    public static SharePlatformDialogFragment newInstance(List<SharePlatformItem> items) {
        SharePlatformDialogFragment fragment = new SharePlatformDialogFragment();
        // The items live only in this field, not in the arguments Bundle, so a fragment recreated
        // by the system starts with an empty list and onCreate dismisses it.
        fragment.setItems(items);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.items.isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_platform_dialog_fragment, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is an ExpandedBottomSheetDialog with the detail bottom-sheet theme, instead
        // of the default bottom-sheet dialog.
        return new ExpandedBottomSheetDialog(
                this.getContext(), R.style.Theme_Detail_BottomSheetDialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run after the activity has saved its state, where a
        // plain commit would throw IllegalStateException.
        manager
                .beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }

    private void setItems(List<SharePlatformItem> items2) {
        this.items.clear();
        this.items.addAll(items2);
    }

    public ForwardItemClickListener getListener() {
        return this.listener;
    }

    public void setListener(ForwardItemClickListener listener) {
        this.listener = listener;
    }

    private void setupViews(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        final SharePagerAdapter adapter = new SharePagerAdapter(this);
        adapter.setItems(this.items);
        viewPager.setAdapter(adapter);
        final CustomIndicatorLayout indicator = (CustomIndicatorLayout) view.findViewById(R.id.page_indicator);
        // Starts on the first page; the listener below moves the indicator on each page change.
        indicator.setPageIndex(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.setPageIndex(position);
            }
        });
        // adapter.getCount() is the page count, so the indicator is shown only with two or more pages.
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (adapter.getCount() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setItemCount(adapter.getCount());
            return;
        }
        indicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives the tapped item and its index within the page it sits on.
     */
    public interface ForwardItemClickListener {
        void onForwardItemClick(SharePlatformItem sharePlatformItem, int i);
    }
}
