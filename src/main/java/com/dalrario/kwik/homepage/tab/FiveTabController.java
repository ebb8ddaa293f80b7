/*
 * Bottom tab controller that adds find-friends and message tabs to the base's home and profile
 * tabs, switching by showing and hiding fragments in one container. The shown fragment is kept in
 * the inherited fragment field, and each tab layout's selected state both marks the shown tab and
 * stops the same tab from being shown twice. The two tab fragments are created on first use under
 * fixed tags, which restoreFragmentState uses to find them after recreation. The message tab's
 * badge follows BadgeEvent updates, and after login a one-time bubble tip points at that tab.
 */
package com.dalrario.kwik.homepage.tab;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feature.HomeFeatureManager;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsFragment;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.NoticeTabFragment;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.TouchFeedbackUtils;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Home UI with find friends and message tabs.
 * <p>
 * home - find friends - message - my profile
 */
public class FiveTabController extends BaseTabController {

  /**
   * Computed once when the class loads and used as the tip bubble's Y offset.
   */
  private static final int tabOffset = DensityUtils.dpToPx(-8.0f);

  /**
   * find friends tab
   */
  private ViewGroup findFriendsLayout;
  private ImageView findFriendsIcon;

  private ViewGroup messageLayout;
  private ImageView messageIcon;
  private TextView messageCount;

  private FindFriendsFragment findFriendsFragment;
  private NoticeTabFragment messageFragment;

  public FiveTabController(HomeActivity activity) {
    super(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout is set before initViews, which looks up the tab views in it.
    activity.setContentView(R.layout.activity_home_five_tab);
    super.onCreate(savedInstanceState);
    initViews();
    restoreFragmentState(savedInstanceState);
    HomeFeatureManager.getInstance().initialize(activity);
  }

  @Override
  void restoreFragmentState(Bundle savedInstanceState) {
    FragmentManager fm = activity.getSupportFragmentManager();
    // These tags match the ones used in the add calls below, so after recreation the existing
    // instances are reused; each stays null if that tab was never opened.
    findFriendsFragment = (FindFriendsFragment) fm.findFragmentByTag("find_friends");
    messageFragment = (NoticeTabFragment) fm.findFragmentByTag("message");
    super.restoreFragmentState(savedInstanceState);
  }

  @Override
  void initViews() {
    super.initViews();
    Drawable findFriendsDrawable = DesignDrawables.selectableStateNoPress(
            R.drawable.tab_btn_find_normal,
            R.color.color_9e9e9e,
            R.color.color_121212,
            false);
    findFriendsIcon = (ImageView) activity.findViewById(R.id.find_friends_icon);
    findFriendsIcon.setImageDrawable(findFriendsDrawable);

    findFriendsLayout = activity.findViewById(R.id.find_friends_layout);
    findFriendsLayout.setOnClickListener(this::onFindFriendsClick);
    TouchFeedbackUtils.setScaleFeedback(findFriendsLayout);

    Drawable messageDrawable = DesignDrawables.selectableStateNoPress(
            R.drawable.tab_btn_message_normal,
            R.color.color_9e9e9e,
            R.color.color_121212,
            false);
    messageIcon = (ImageView) activity.findViewById(R.id.message_icon);
    messageIcon.setImageDrawable(messageDrawable);
    messageCount = (TextView) activity.findViewById(R.id.message_count);
    int radius = DensityUtils.dpToPx(100.0f);
    Drawable badgeDrawable = DesignDrawables.roundRectFillResource(R.color.color_EC4646, radius);
    messageCount.setBackground(badgeDrawable);
    // Sets the badge from the current count before any BadgeEvent arrives.
    refreshMessageCount();
    messageLayout = activity.findViewById(R.id.message_layout);
    messageLayout.setOnClickListener(this::onMessageClick);
    TouchFeedbackUtils.setScaleFeedback(messageLayout);
  }

  private void onFindFriendsClick(View view) {
    showFindFriends();
  }

  private void onMessageClick(View view) {
    showMessage();
  }

  /**
   * on [find friends]
   */
  private void showFindFriends() {
    Kanas.getInstance().logEvent("FIND_FRIENDS");
    EventLogger.log("FIND_FRIENDS", "CLICK_FIND_FRIENDS");
    // Tapping the tab already shown scrolls its list to the top instead of switching; a missing or
    // empty list does nothing.
    if (fragment == findFriendsFragment) {
      RecyclerView rv = ((BaseRecyclerFragment) fragment).getRecyclerView();
      if (rv == null || rv.getChildCount() == 0) return;
      rv.scrollToPosition(0);
    } else {
      showFindFriendsTab();
    }
  }

  @Override
  void showFindFriendsTab() {
    // The selected flag marks this tab as shown; returning here avoids a second transaction for a
    // tab already on screen.
    if (findFriendsLayout.isSelected()) return;
    findFriendsLayout.setSelected(true);
    homeLayout.setSelected(false);
    messageLayout.setSelected(false);
    meLayout.setSelected(false);
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.home_fade_in, R.anim.home_fade_out);
    // The first visit adds the fragment under its tag; later visits only show it, so its state is
    // kept.
    if (findFriendsFragment == null) {
      findFriendsFragment = new FindFriendsFragment();
      ft.add(R.id.fragment_container, findFriendsFragment, "find_friends");
    } else {
      ft.show(findFriendsFragment);
    }
    BaseFragment oldFragment = fragment;
    if (oldFragment != null) {
      // The old fragment is hidden in the same transaction and told it lost selection before the
      // new one enters.
      ft.hide(oldFragment);
      oldFragment.onPageUnselect();
    }
    // fragment is set before commit, so later taps compare against the new tab even while
    // the transaction is pending.
    fragment = findFriendsFragment;
    ft.commit();
    findFriendsFragment.onPageEnter(1);
    // TabSwitchEvent carries 2 for find friends; the message tab posts 3.
    EventBus.getDefault().post(new TabSwitchEvent(2));
  }

  /**
   * on [message]
   */
  private void showMessage() {
    ClientPageMessage message = new ClientPageMessage();
    message.pageName = "MESSAGE";
    Kanas.getInstance().logEvent("MESSAGE");
    LogReporter.getInstance().event("CLICK_MESSAGE").page(message).report();
    Kanas.getInstance().logEvent(KanasEvent.builder().setName("CLICK_MESSAGE").build());

    // Logged-out users are sent to login; onLoginResult opens the tab only if login succeeded,
    // whatever the result code.
    if (!Me.getInstance().isLogin()) {
      ModuleLoader.getModule(LoginModuleBridge.class).login(activity, 0,
              ResourceUtils.getString(R.string.login_to_send_message, new Object[0]), this::onLoginResult);
    } else {
      showMessageTab(getDefaultTab(), false);
    }
  }

  private void onLoginResult(int requestCode, int resultCode, Intent data) {
    if (Me.getInstance().isLogin()) {
      showMessageTab(getDefaultTab(), false);
    }
  }

  @Override
  void showMessageTab(int initTab, boolean selectSubTab) {
    // Already on the message tab: only the sub tab changes, with no transaction and no
    // TabSwitchEvent.
    if (messageLayout.isSelected()) {
      if (messageFragment != null) {
        messageFragment.selectTab(initTab);
      }
      return;
    }
    messageLayout.setSelected(true);
    homeLayout.setSelected(false);
    findFriendsLayout.setSelected(false);
    meLayout.setSelected(false);

    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.home_fade_in, R.anim.home_fade_out);
    // A new fragment gets its first sub tab through arguments; an existing one switches only when
    // selectSubTab is true, so the calls in this class, all passing false, keep its current sub
    // tab.
    if (messageFragment == null) {
      messageFragment = NoticeTabFragment.newInstance();
      Bundle args = new Bundle();
      args.putInt("key_init_tab", initTab);
      args.putBoolean("key_immersive", true);
      messageFragment.setArguments(args);
      ft.add(R.id.fragment_container, messageFragment, "message");
    } else {
      ft.show(messageFragment);
      if (selectSubTab) {
        messageFragment.selectTab(initTab);
      }
    }
    BaseFragment oldFragment = fragment;
    if (oldFragment != null) {
      ft.hide(oldFragment);
      oldFragment.onPageUnselect();
    }
    fragment = messageFragment;
    ft.commit();
    messageFragment.onPageEnter(1);
    EventBus.getDefault().post(new TabSwitchEvent(3));
  }

  /**
   * Picks the sub tab the message page opens with.
   *
   * @return 0 when logged out, or when badge 99 has no count and badge 6 or 7 has one; otherwise 1
   */
  private int getDefaultTab() {
    if (!Me.getInstance().isLogin()) {
      return 0;
    }
    // For example, badge 99 at 0 with badge 7 at 3 returns 0, while badge 99 at 1 returns 1
    // whatever badges 6 and 7 hold.
    if (BadgeManager.getInstance().getBadgeCount(99) > 0) {
      return 1;
    } else if (BadgeManager.getInstance().getBadgeCount(6) > 0 ||
              BadgeManager.getInstance().getBadgeCount(7) > 0) {
      return 0;
    }
    return 1;
  }

  @Override
  public void onEvent(BadgeEvent event) {
    refreshMessageCount();
  }

  @Override
  public void onEvent(LoginFinishedEvent event) {
    super.onEvent(event);
    showMessageTipIfNeeded();
  }

  private void showMessageTipIfNeeded() {
    // The flag is set right after display, so the tip appears once; it closes after 3 seconds or
    // on tap, and a tap also opens the message tab.
    if (!CachedLoginInfo.isShowMessageTabTip()) {
      BubblePopup tip = new BubblePopup.Builder(messageLayout)
              .setTitleRes(R.string.message_tab_tip)
              .setMessageColor(R.color.color_ffffff)
              .setAlign(1)
              .setClickListener(popup -> dismissTipAndOpenMessage(popup))
              .setOffsetY(tabOffset)
              .setPosition(1)
              .build();
      tip.display();
      ThreadUtils3.postDelayed(() -> dismissTip(tip), 3000L);
      CachedLoginInfo.setShowMessageTabTip(true);
    }
  }

  private void dismissTipAndOpenMessage(PopupWindow popup) {
    popup.dismiss();
    activity.navigateTo("message");
  }

  private void dismissTip(BubblePopup tip) {
    // The delayed dismiss may run after the activity has ended, so it only dismisses while the
    // activity is alive.
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      tip.dismiss();
    }
  }

  private void refreshMessageCount() {
    int count = BadgeManager.getInstance().getTotalBadgeCount();
    // Counts 1 to 99 show as digits and 100 or more as 99+; zero uses INVISIBLE, which keeps the
    // badge's layout space.
    if (count != 0) {
      messageCount.setVisibility(View.VISIBLE);
      if (count < 100) {
        messageCount.setText(String.valueOf(count));
      } else {
        messageCount.setText("99+");
      }
    } else {
      messageCount.setVisibility(View.INVISIBLE);
      messageCount.setText("");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clears both extra tabs' selection; onResume sets it again from the shown fragment.
    findFriendsLayout.setSelected(false);
    messageLayout.setSelected(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The null check matters: before any fragment is shown, a null fragment would equal a
    // still-null tab fragment and mark that tab selected.
    findFriendsLayout.setSelected(fragment != null && fragment == findFriendsFragment);
    messageLayout.setSelected(fragment != null && fragment == messageFragment);
    if (Me.getInstance().isLogin()) {
      showMessageTipIfNeeded();
    }
  }

  @Override
  public void navigateTo(String id) {
    switch (id) {
      case "home":
        // "home" reuses onPause to clear these tabs' selection, and "my_profile" reuses onResume to
        // match it to the shown fragment; "my_profile" also offers the message tip.
        onPause();
        showHomeFragment();
        break;
      case "find_friends":
        showFindFriendsTab();
        break;
      case "message":
        // Asks for sub tab 0, but with selectSubTab false an existing message fragment keeps its
        // current sub tab.
        showMessageTab(0, false);
        break;
      case "my_profile":
        showProfileFragment();
        onResume();
        break;
      default:
        break;
    }
  }
}
