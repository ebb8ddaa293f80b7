/*
 * Shows a feed's comment and like tabs in a bottom sheet. The static show builds the argument
 * bundle: both tab titles with their counts, the feed, and an optional comment. It then posts a
 * sticky opened event, which is how the tab lists know to start loading. The view hosts a single
 * CommentTabsFragment child. The time between resume and pause is reported as view time. Showing
 * and dismissing go through state-loss-tolerant paths so late calls do not throw.
 */
package com.dalrario.kwik.detail.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentDialogOpenedEvent;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.widget.ExpandedBottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

public class CommentDialogFragment extends BottomSheetDialogFragment {

  private CommentTabsFragment commentFragment;
  /**
   * Set in onResume and read in onPause; each resume/pause cycle reports its own span. For
   * example, resuming at 10,000 ms and pausing at 13,500 ms reports 3,500.
   */
  private long openedAt;

  /**
   * The opened event is posted right after the show request, not when the dialog appears; it is
   * sticky, so the tabs created later still start their lists on it.
   */
  public static void show(HostActivity activity, Feed feed, Comment comment) {
    DialogUtils.showFragment(activity, newInstance(feed, comment));
    EventBus.getDefault().postSticky(new CommentDialogOpenedEvent());
  }

  /**
   * The bundle keys set here are the ones that CommentTabsFragment, the comment list and the like
   * list read back.
   */
  private static CommentDialogFragment newInstance(Feed feed, Comment comment) {
    Bundle feedArg = new Bundle();
    feedArg.putString("comment_title", ResourceUtils.getString(R.string.comment_count, feed.mCount.mCommentNum));
    feedArg.putString("like_title", ResourceUtils.getString(R.string.comment_like_count, feed.mCount.mLikeNum));

    feedArg.putParcelable("key_feed", feed);

    // When no comment is given the key is left out, so readers of "key_comment" get null.
    if (comment != null) {
      feedArg.putParcelable("key_comment", comment);
    }

    CommentDialogFragment fragment = new CommentDialogFragment();
    fragment.setArguments(feedArg);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo_detail_comment_dialog, container, false);
    // A child restored by the child fragment manager is reused rather than duplicated. Committing
    // while allowing state loss keeps the replace from throwing after state has been saved.
    commentFragment = (CommentTabsFragment) getChildFragmentManager().findFragmentById(R.id.detail_comment_container);

    if (commentFragment == null) {
      commentFragment = CommentTabsFragment.newInstance(getArguments());
    }

    // Put fragment.
    getChildFragmentManager().beginTransaction().replace(R.id.detail_comment_container, commentFragment).commitAllowingStateLoss();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    openedAt = System.currentTimeMillis();
  }

  @Override
  public void onPause() {
    super.onPause();

    DetailStatsLogger.reportCommentShow((Feed) getArguments().getParcelable("key_feed"), System.currentTimeMillis() - openedAt);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new ExpandedBottomSheetDialog(getContext(), R.style.Theme_Detail_BottomSheetDialog);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The next onCreateView looks the child up again instead of holding a reference to a destroyed
    // view's fragment.
    commentFragment = null;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Adds through a transaction committed while allowing state loss, so showing after state is
    // saved does not throw as a plain commit would.
    manager.beginTransaction()
        .add(this, tag)
        .commitAllowingStateLoss();
  }

  @Override
  public void dismiss() {
    dismissAllowingStateLoss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    // If the normal dismissal throws, the dialog is made cancelable and cancelled directly. Any
    // second failure, including a null getDialog(), is printed and swallowed.
    try {
      super.dismissAllowingStateLoss();
    } catch (Throwable throwable) {
      try {
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().cancel();
      } catch (Throwable throwable1) {
        throwable1.printStackTrace();
      }
    }

  }
}
