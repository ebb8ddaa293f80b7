/*
 * Shows a two-tab pager for the notice screen: tab 0 lists notices and tab 1 shows the message
 * module's fragment. Arguments give the starting tab and an immersive flag, and the immersive flag
 * also survives recreation through saved state. Badge counts of type 7 and 99 set the dots on tabs
 * 0 and 1. They are read first from BadgeManager when the view is created, then updated from
 * BadgeEvents delivered over EventBus while the view exists. Message pushes are cleared on resume
 * and on hidden-state changes, depending on the flag those changes leave behind.
 */
package com.dalrario.kwik.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.DotTextView;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.message.MessageFragment;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.profile.notice.NoticeFragment;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeTabFragment extends TabFragment {

    private int initTab = 0;

    private boolean immersive;

    /**
     * Holds the last value passed to onHiddenChanged, and is false until the first call.
     */
    private boolean userVisible;

    public static NoticeTabFragment newInstance() {
        return new NoticeTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.initTab = getArguments().getInt("key_init_tab");
            this.immersive = getArguments().getBoolean("key_immersive");
        }
        // Saved state wins over arguments for the immersive flag. initTab is not saved, so after
        // recreation it comes from the retained arguments again.
        if (savedInstanceState != null) {
            immersive = savedInstanceState.getBoolean("key_immersive");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For example, a type-99 badge count of 3 gives pending position 1, and a count of 0 gives
        // 0. The position is set before the superclass builds the view.
        int pendingPosition = BadgeManager.getInstance().getBadgeCount(99) > 0 ? 1 : 0;
        setPendingPosition(pendingPosition);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes are cleared only while the flag left by onHiddenChanged is false, which includes
        // the case before any such call.
        if (!userVisible) {
            ModuleLoader.getModule(MessageModuleBridge.class).clearMessagePush();
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            ModuleLoader.getModule(MessageModuleBridge.class).clearMessagePush();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView keeps the two paired across view
        // recreation. Greenrobot EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        tabStrip.setMode(0);
        tabStrip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_ff8000));
        // The initial dot state is read from the current counts, because non-sticky events posted
        // before registration never reach this subscriber.
        updateDotBadge(0, BadgeManager.getInstance().getBadgeCount(7) > 0);
        updateDotBadge(1, BadgeManager.getInstance().getBadgeCount(99) > 0);
        applyImmersiveStyle();
        // Selecting the tab is the last step of view setup and uses the argument tab, which is 0
        // when no arguments were given.
        viewPager.setCurrentItem(initTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void applyImmersiveStyle() {
        if (immersive) {
            // getView() is needed to find the tab strip, so this only works once the view exists,
            // as it does in onViewCreated.
            StatusBarUtils.applyStatusBarOffset(getActivity(), new View[]{getView().findViewById(R.id.tabs)});
            StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        }
    }

    @Override
    protected List<TabItem> createTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        PagerSlidingTabStrip.TabInfo noticeInfo = new PagerSlidingTabStrip.TabInfo("Notice", "Notice");
        PagerSlidingTabStrip.TabInfo messageInfo = new PagerSlidingTabStrip.TabInfo("Message", "Message");
        // Only the class of this instance is kept, and the message tab item is built from it.
        MessageFragment messageFragment = ModuleLoader.getModule(MessageModuleBridge.class).createMessageFragment();
        tabItems.add(new TabItem(noticeInfo, NoticeFragment.class, null));
        tabItems.add(new TabItem(messageInfo, messageFragment.getClass(), null));
        return tabItems;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BadgeEvent event) {
        // The two checks are independent, so each event is matched against both badge types. An
        // event.type of 1 shows the dot, and any other value clears it.
        if (event.badge.type == 7) {
            updateDotBadge(0, event.type == 1);
        }
        if (event.badge.type == 99) {
            updateDotBadge(1, event.type == 1);
        }
    }

    /**
     * The tab view is cast to DotTextView, so the strip's tab views must be that type. Clearing
     * passes color 0, the fully transparent color int.
     */
    private void updateDotBadge(int tab, boolean showDot) {
        // Guards against calls made before the tab strip exists.
        if (tabStrip == null) {
            return;
        }
        ((DotTextView) tabStrip.getTabView(tab))
                .setDotColor(showDot ? ResourceUtils.getColor(R.color.color_ff6000) : 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_tab_fragment;
    }

    public void selectTab(int position) {
        // The call is ignored when the pager does not exist yet.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_immersive", immersive);
    }
}
