/*
 * Animates a recording progress bar and applies its changes one at a time. Progress updates,
 * segment deletions and segment commits run at once when nothing is animating; otherwise they are
 * queued in arrival order. The end listener of each animator calls runNextAction, which drains the
 * queue one step at a time. Runs of queued progress updates collapse to the latest one, and a
 * queued commit is applied instantly before moving on.
 */
package com.dalrario.kwik.record.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.dalrario.kwik.record.widget.RecordProgressView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public final class ProgressBarAnimator {
    private final RecordProgressView progressView;
    /**
     * FIFO of actions that arrived while an animator was running.
     */
    private final Queue<QueuedAction> actionQueue = new LinkedBlockingDeque<>();
    private Animator progressAnimator;
    private Animator deleteAnimator;

    public ProgressBarAnimator(RecordProgressView progressView) {
        this.progressView = progressView;
    }

    public void setProgress(float progressRatio) {
        // The ratio is scaled to the view's max and truncated, e.g. 0.42 with max 1000 gives 420.
        int newProgress = (int) (progressRatio * progressView.getMax());
        if (isAnimating()) {
            actionQueue.add(new QueuedAction(newProgress));
        } else {
            animateProgress(progressView.getProgress(), newProgress);
        }
    }
    /**
     * Cancelling fires each animator's end listener, so runNextAction still runs and queued
     * actions are not dropped here.
     */
    public void reset() {
        cancelProgressAnimator();
        cancelDeleteAnimator();
    }

    public void animateDelete() {
        if (isAnimating()) {
            actionQueue.add(new QueuedAction("delete"));
        } else {
            animateRewind();
        }
    }

    /**
     * Calls the view's addSegment now, or queues it behind running animations so it applies in
     * order.
     */
    public void commitSegment() {
        if (isAnimating()) {
            actionQueue.add(new QueuedAction("push"));
        } else {
            progressView.addSegment();
        }
    }


  /**
   * type is one of "progress", "delete" or "push"; progress is read only for "progress".
   */
  private static final class QueuedAction {
        public String type;
        public int progress;
        QueuedAction(int progress) {
            this.progress = progress;
            this.type = "progress";
        }
        QueuedAction(String type) {
            this.type = type;
        }
    }

    /**
     * True while either the progress or the rewind animator runs, which makes new actions queue
     * instead of starting.
     */
    private boolean isAnimating() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return true;
        }
        if (deleteAnimator != null && deleteAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    void animateProgress(int from, int to) {
        // No animator starts when the value is unchanged, so nothing calls runNextAction from
        // here.
        if (from == to) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(progressView, RecordProgressView.PROGRESS, from, to);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runNextAction();
            }
        });
        animator.start();
        progressAnimator = animator;
    }

    private void cancelProgressAnimator() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    void animateRewind() {
        // The popped value is the start point, and the view's last segment is the target.
        int from = progressView.popSegment();
        // at segment start position
        int to = progressView.getLastSegment();
        // A zero start means there is nothing to rewind, so no animation starts.
        if (from == 0) {
            return;
        }
        // regulate segment pop animation time to 100~300ms
        long duration = Math.min(300, Math.max(100, ((long) ((float) Math.abs(from - to) / progressView.getMax() * 600f))));
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressView, RecordProgressView.PROGRESS, from, to);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                runNextAction();
            }
        });
        progressAnimator.start();
        deleteAnimator = progressAnimator;
    }

  /**
   * Takes the next queued action; an empty queue ends the chain until the next outside call.
   */
  void runNextAction() {
        QueuedAction action = actionQueue.poll();

        if (action == null) {
            return;
        }
        if (TextUtils.equals(action.type, "delete")) {
            animateRewind();
        } else if (TextUtils.equals(action.type, "push")) {
            progressView.addSegment();
            // A commit needs no animation, so the following action runs at once.
            runNextAction();
        } else {
            // skip to the latest of consecutive queued progress updates
            QueuedAction nextAction;
            // Only consecutive progress entries are merged; a delete or push stops the scan and
            // keeps its place. Queued progress 300, 400, delete yields one animation to 400, then
            // the rewind.
            while ((nextAction = actionQueue.peek()) != null) {
                if (TextUtils.equals(nextAction.type, "progress")) {
                    action = actionQueue.poll();
                } else {
                    break;
                }
            }

            // Starts from the view's current value, not from where the skipped updates began.
            animateProgress(progressView.getProgress(), action.progress);
        }
    }

    private void cancelDeleteAnimator() {
        if (deleteAnimator != null && deleteAnimator.isRunning()) {
            deleteAnimator.cancel();
        }
    }
}
