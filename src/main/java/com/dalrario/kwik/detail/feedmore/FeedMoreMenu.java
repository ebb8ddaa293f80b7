/*
 * Builds a bottom sheet of actions for a feed and sends the chosen entry to the matching action
 * class. show picks the entries from whether the current user wrote the feed, from the source
 * value and from a config flag. The click listener passes the selected value to handleOption,
 * which compares it with the same resource ids and the literal id 1 used when the entries were
 * added. The caller's Callback, which may be null, is notified as soon as delete, dislike or
 * report is started, not after that action completes.
 */
package com.dalrario.kwik.detail.feedmore;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.detail.feedmore.action.DeleteFeedAction;
import com.dalrario.kwik.detail.feedmore.action.DislikeFeedAction;
import com.dalrario.kwik.detail.feedmore.action.FeedSimpleAction;
import com.dalrario.kwik.detail.feedmore.action.ReportFeedAction;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.DialogUtils;

public final class FeedMoreMenu {

  /**
   * Only delete, dislike and report notify the callback; the flagged entry with id 1 notifies
   * nothing.
   */
  public interface Callback {
    void onDelete();

    void onDislike();

    void onReport();
  }

  /**
   * source is used twice: it can hide the dislike entry here, and it is forwarded unchanged to the
   * dislike request.
   */
  public static void show(final HostActivity host, final Feed feed, final int source,
                          final Callback callback) {
    BottomMenuDialog.Builder dialogBuilder = new BottomMenuDialog.Builder();

    // Own feeds offer only delete, and other feeds offer dislike and report, so delete and report
    // never appear together.
    if (isOwnFeed(feed)) {
      dialogBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.delete));
    } else {
      // The dislike entry is hidden for this source.
      if (source != 2147483645) {
        dialogBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.dislike));
      }
      dialogBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.report));
    }

    // When the flag is on, this entry is added last for every feed, with the explicit id 1 that
    // handleOption checks.
    if (ConfigFlags.isEnabled()) {
      dialogBuilder.addItem(new BottomMenuDialog.MenuItem(1, "踩作品"));
    }

    // No cancel listener is set, so dismissing the cancelable sheet calls no Callback method.
    dialogBuilder.setMenuItemListener(
        (BottomMenuDialog.OnMenuItemClickListener) position ->
            FeedMoreMenu.handleOption(host, feed, callback, source, position))
        .setOnKeyListener(
            (dialog, keyCode, event) ->
                FeedMoreMenu.onKey(host, dialog, keyCode, event)
        )
        .setCancelable(true);

    BottomMenuDialog dialog = dialogBuilder.build();
    DialogUtils.showFragment(host, dialog);
  }

  private static void handleOption(final HostActivity host, final Feed feed,
                                   final Callback callback, final int source, int item) {
    // item is the id the entry was built with, so the string resource ids double as action keys;
    // any other value falls through and does nothing.
    if (item == R.string.delete) {
      DeleteFeedAction.requestDelete(host, feed);
      if (callback != null) {
        callback.onDelete();
      }
    } else if (item == R.string.dislike) {
      DislikeFeedAction.dislike(host, feed, source);
      if (callback != null) {
        callback.onDislike();
      }
    } else if (item == R.string.report) {
      ReportFeedAction.report(host, feed);
      if (callback != null) {
        callback.onReport();
      }
    } else if (item == 1) {
      // This branch neither notifies the callback nor needs it to be non-null.
      FeedSimpleAction.act(host, feed);
    }
  }

  // Volume keys are forwarded to the host activity while the menu is shown.
  private static boolean onKey(final HostActivity host, final DialogInterface dialog,
                               final int keyCode, final KeyEvent event) {
    if (AudioUtils.isVolumeKey(keyCode)) {
      return host.dispatchKeyEvent(event);
    }
    return false;
  }

  /**
   * The current user is compared with the author after FollowStateHelper.toQUser converts it.
   */
  private static boolean isOwnFeed(Feed feed) {
    return Me.current().equals(FollowStateHelper.toQUser(feed.mUser));
  }

}
