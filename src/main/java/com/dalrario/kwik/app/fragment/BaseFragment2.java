/*
 * Shows a fragment as a bottom sheet inside a full-screen container that showInActivity adds to
 * the activity's content view, slides the sheet up after its first layout, and slides it down
 * before removing it. showInContainer adds the fragment and pushes it onto the static stack.
 * onViewCreated pins the view to the bottom and registers the back callback with HostActivity, and
 * onDestroyView undoes both. Back presses and container clicks run the cancel listeners and then
 * slideDismiss. slideDismiss sets the dismissing flag, fires the dismiss listeners and removes the
 * fragment through removeFromManager. Subclasses supply content through createContentView and can
 * block a restored sheet through isSafeToShow.
 */
package com.dalrario.kwik.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.activity.HostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class BaseFragment2 extends BaseFragment {

  public interface BottomSheetDismissListener {
    void onDismiss(BaseFragment2 sheet);
  }

  public interface BottomSheetCancelListener {
    void onCancel(BaseFragment2 sheet);
  }

  public interface BottomSheetShowListener {
    void onShow(BaseFragment2 sheet);
  }

  /**
   * Listeners run in the order they were added. The add methods reject null but not duplicates, so
   * a listener added twice runs twice.
   */
  final List<BottomSheetCancelListener> cancelListeners = new ArrayList<>();
  final List<BottomSheetDismissListener> dismissListeners = new ArrayList<>();
  final List<BottomSheetShowListener> showListeners = new ArrayList<>();
  /**
   * This stack is shared by every instance. showInContainer pushes and onDestroyView removes this
   * sheet's entry; when it becomes empty, onDestroyView removes the container.
   */
  private static final Stack<BaseFragment2> sBackStack = new Stack<>();

  private boolean cancelOnTouchOutside = true;
  private boolean showAnimationEnabled = true;
  private boolean dismissAnimationEnabled = true;
  private BackPressListener backCallback;
  private boolean backCancelable = true;
  /**
   * Set by slideDismiss and cleared only by showInContainer. While it is true, back presses are
   * swallowed and further slideDismiss calls return at once.
   */
  private boolean dismissing;

  public BaseFragment2() {
    // Kept in a field so onDestroyView removes the same object that was added. A new method reference would
    // be a different object and would not match.
    backCallback = this::handleBackPress;
  }

  /**
   * Returns true on every path. A running dismiss or a true consumesBack() stops here; otherwise
   * the cancel listeners run before the slide-out starts.
   */
  private boolean handleBackPress() {
    if (dismissing) {
      return true;
    }

    if (consumesBack()) {
      return true;
    }

    for (BottomSheetCancelListener cancelListener : cancelListeners) {
      cancelListener.onCancel(this);
    }

    slideDismiss();

    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // On a restore where the subclass reports unsafe, the sheet dismisses instead of showing.
    // onCreateView and onActivityCreated repeat the same check.
    if (savedInstanceState != null && !isSafeToShow()) {
      slideDismiss();
      return;
    }

    // Non-FrameLayout params are replaced with full width and wrap-content height. Either way,
    // gravity BOTTOM makes the sheet sit on the container's bottom edge.
    if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.BOTTOM;

      view.setLayoutParams(params);
    } else {
      ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.BOTTOM;
    }

    // Must be the backCallback field, because removeBackPressListener in onDestroyView matches it
    // by identity.
    if (view.getContext() instanceof HostActivity) {
      ((HostActivity) view.getContext()).addBackPressListener(backCallback);
    } else {
      Bugly.postCaughtException(new Exception("BottomSheetBaseFragment: view context is " + view.getContext()));
    }

    // The show animation waits for a later layout pass, so onViewReady runs first and can still
    // change the view's content and size.
    attachShowAnimation();
    onViewReady(view);
  }

  protected boolean isSafeToShow() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Returns an empty FrameLayout so the framework still gets a non-null view while the dismiss
    // runs. With no current activity, it falls back to the application context and reports this to
    // Bugly.
    if (savedInstanceState != null && !isSafeToShow()) {
      slideDismiss();

      if (Activities.getCurrentActivity() != null) {
        return new FrameLayout(Activities.getCurrentActivity());
      }
      Bugly.postCaughtException(new Exception("BottomSheetBaseFragment: activity is " + Activities.getCurrentActivity()));
      return new FrameLayout(Activities.getAppContext());
    }

    // The default createContentView returns null. In that case the fragment has no view and the
    // framework skips onViewCreated, so subclasses override it to show anything.
    return createContentView(inflater, container);
  }

  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null && !isSafeToShow()) {
      slideDismiss();
      return;
    }

    // Runs only when the restore check passes, after the activity has been created.
    onSheetReady();
  }

  protected void onSheetReady() {

  }

  /**
   * Returning true makes a back press do nothing: no cancel listener runs and the sheet stays
   * shown.
   */
  protected boolean consumesBack() {
    return false;
  }

  private void attachShowAnimation() {
    final View sheetView = getSheetView();
    if (sheetView == null) {
      return;
    }

    // The listener removes itself on its first call, so the show listeners and the animation run
    // once per view, at a point where the measured height is known. For example, with a height of
    // 600 the sheet starts at translationY 600 and moves to getTargetTranslationY() (0 by default)
    // over 300 ms. The show listeners run even when the animation is off.
    sheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        sheetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        for (BottomSheetShowListener showListener : showListeners) {
          showListener.onShow(BaseFragment2.this);
        }

        if (showAnimationEnabled) {
          sheetView.setTranslationY(sheetView.getMeasuredHeight());

          sheetView.animate()
              .translationY(getTargetTranslationY())
              .setDuration(300L)
              .setInterpolator(new FastOutSlowInInterpolator())
              .start();
        }
      }
    });
  }

  /**
   * The resting offset of the sheet. For example, 200 leaves the bottom 200 px of the sheet below
   * the container's bottom edge.
   */
  protected int getTargetTranslationY() {
    return 0;
  }

  protected void onViewReady(View view) {

  }

  @Override
  public void onDestroyView() {
    // Removes this sheet's entry. Once the stack is empty, the view's parent is removed from its own parent.
    if (usesBackStack()) {
      if (!sBackStack.isEmpty()) {
        // Removes the first matching entry; if the sheet is not in the stack, nothing changes.
        sBackStack.remove(this);
      }

      // The parent is the container from showInActivity. Once it is removed, the next
      // showInActivity finds no container and builds a new one.
      ViewGroup parent = (ViewGroup) getView().getParent();

      if (parent != null && sBackStack.empty()) {
        ViewGroup root = (ViewGroup) parent.getParent();
        root.removeView(parent);
      }
    }

    if (getView().getContext() instanceof HostActivity) {
      ((HostActivity) getView().getContext()).removeBackPressListener(backCallback);
    } else {
      Bugly.postCaughtException(new Exception("BottomSheetBaseFragment: view context is " + getView().getContext()));
    }

    super.onDestroyView();
  }

  /**
   * Subclasses can override this to animate a child view instead of the root. Both animations skip
   * the slide when it returns null.
   */
  protected View getSheetView() {
    return getView();
  }

  public void showInActivity(HostActivity activity) {
    try {
      ViewGroup androidContent = activity.findViewById(android.R.id.content);
      FrameLayout dialogContainer = androidContent.findViewById(R.id.dialog_container);
      // The container is found by its id under android.R.id.content and is created only once. Its
      // click listener is therefore bound to whichever sheet created it, and onContainerClick
      // resolves the real target from the stack.
      if (dialogContainer == null) {
        dialogContainer = new FrameLayout(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogContainer.setLayoutParams(lp);
        dialogContainer.setId(R.id.dialog_container);
        androidContent.addView(dialogContainer);
        dialogContainer.setOnClickListener(this::onContainerClick);
      }
      showInContainer(activity.getSupportFragmentManager(), R.id.dialog_container);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // A click outside the sheet goes to the topmost stacked sheet.
  private void onContainerClick(View view) {
    BaseFragment2 sheet;
    // When the listener-owning sheet does not use the stack, or the stack is empty, the click acts
    // on that sheet itself.
    if (usesBackStack() && !sBackStack.isEmpty()) {
      sheet = sBackStack.peek();
    } else {
      sheet = this;
    }

    // The flag read is the target sheet's own, not that of the sheet that owns the listener.
    if (!sheet.cancelOnTouchOutside) {
      return;
    }

    for (BottomSheetCancelListener cancelListener : sheet.cancelListeners) {
      cancelListener.onCancel(sheet);
    }

    sheet.slideDismiss();
  }

  protected boolean usesBackStack() {
    return true;
  }

  public void showInContainer(FragmentManager fragmentManager, int containerId) {
    // Clearing the flag lets a reused instance be dismissed again after an earlier slideDismiss.
    this.dismissing = false;

    // A container id of 0 shows nothing.
    if (containerId != 0) {
      try {
        if (usesBackStack()) {
          // add keeps earlier sheets beneath this one. The push happens as soon as the commit is
          // scheduled, before the fragment is actually attached. The replace branch removes
          // whatever is in the container and does not push.
          fragmentManager.beginTransaction()
              .setCustomAnimations(0, 0)
              .add(containerId, this)
              .commitAllowingStateLoss();

          sBackStack.push(this);

        } else {
          fragmentManager.beginTransaction()
              .setCustomAnimations(0, 0)
              .replace(containerId, this)
              .commitAllowingStateLoss();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Ignored unless the sheet is added, not being removed, and no dismiss is running. Dismiss listeners fire at
   * once, before the 300 ms slide ends and before removal.
   */
  public void slideDismiss() {
    if (!isAdded() || isRemoving() || dismissing) {
      return;
    }

    dismissing = true;

    // Cancelling first stops a running show slide, so the dismiss starts from the current
    // position. For example, with a measured height of 600 the sheet moves to translationY 600,
    // and onAnimationEnd then calls removeFromManager.
    if (dismissAnimationEnabled && getSheetView() != null) {
      getSheetView().animate().cancel();

      getSheetView().animate()
          .translationY(getSheetView().getMeasuredHeight())
          .setDuration(300L)
          .setInterpolator(new FastOutSlowInInterpolator())
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              removeFromManager();
            }
          })
          .start();
    } else {
      // Without the animation, removal is requested before the dismiss listeners run.
      removeFromManager();
    }

    for (BottomSheetDismissListener dismissListener : dismissListeners) {
      dismissListener.onDismiss(this);
    }
  }

  /**
   * The same guard is repeated here because the animation can end after the fragment was removed
   * another way. Failures during the commit are printed and the fragment stays added.
   */
  void removeFromManager() {
    if (!isAdded() || isRemoving()) {
      return;
    }

    try {
      getParentFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
          .remove(this)
          .commitAllowingStateLoss();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void addDismissListener(BottomSheetDismissListener listener) {
    if (listener == null) {
      return;
    }

    dismissListeners.add(listener);
  }

  public void addShowListener(BottomSheetShowListener listener) {
    if (listener == null) {
      return;
    }

    showListeners.add(listener);
  }

  /**
   * Registers a cancel listener, which runs on back press or on a click outside the sheet, before
   * the dismiss.
   */
  public void addHelperCallback(BottomSheetCancelListener listener) {
    if (listener == null) {
      return;
    }

    cancelListeners.add(listener);
  }

  /**
   * Read from the target sheet when the container is clicked; false makes such clicks do nothing.
   */
  public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
    this.cancelOnTouchOutside = cancelOnTouchOutside;
  }

  /**
   * Read on the first layout pass, so changing it after the sheet has been laid out does not
   * affect the current show.
   */
  public void setShowAnimationEnabled(boolean showAnimationEnabled) {
    this.showAnimationEnabled = showAnimationEnabled;
  }

  public boolean isDismissing() {
    return dismissing;
  }
}
