/*
 * Lets a user drag a feed card away to report it as unwanted. onTouch records each down point and
 * the drags that follow it. startReduce is called separately; it checks login, the author and that
 * the press hit the player, then lays a full-window overlay holding a blurred copy of the card.
 * The copy appears only after both the blur callback and a two-pass layout that positions it over
 * the card have finished. Dragging past the threshold, or tapping the text, ends in finishReduce,
 * which closes the overlay, re-lays the two-column list without the feed and sends negative
 * feedback; other taps just dismiss.
 */
package com.dalrario.kwik.homepage.feed.dislike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.MessageHolder;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.VersionUtils;
import com.dalrario.widget.BlurredBackgroundDrawable;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One controller serves one recycler fragment and reuses a single inflated overlay across
 * reductions; the fields below hold the state of the reduction in progress.
 */
public class FeedReduceController implements View.OnTouchListener {
    /**
     * Drag distance beyond which the overlay slides out by itself.
     */
    public static final int TOUCH_SLOP = DensityUtils.dpToPx(100f);
    /**
     * Drag distance at which the linear scale would reach 0, and also the distance the slide-out
     * animation travels.
     */
    public static final int MAX_SCALE_DISTANCE = DensityUtils.dpToPx(300f);
    /**
     * A finger within this margin of the list's left, right or bottom edge also triggers the
     * slide-out.
     */
    public static final int EDGE_MARGIN = DensityUtils.dpToPx(5f);
    /**
     * Movement at or below this on an axis is ignored, which filters jitter.
     */
    public static final float MIN_MOVE_DISTANCE = DensityUtils.dpToPx(1f);
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; startReduce tests them against the player
     * view and every drag is measured from them.
     */
    private final PointF downPoint = new PointF();
    /**
     * Last raw position applied to the translation, updated separately for each axis.
     */
    private final PointF lastPoint = new PointF();
    /**
     * Global visible rect of the recycler, filled only when the overlay is first inflated and then
     * reused by the edge checks and the head height.
     */
    private final Rect recyclerBounds = new Rect();
    private final BaseRecyclerFragment recyclerFragment;
    private final RecyclerView recyclerView;
    /**
     * Card being reduced; it is hidden while the copy shows and made visible again by dismiss.
     */
    private View itemView;
    /**
     * Set by startReduce and cleared by dismiss or the next ACTION_DOWN; drag handling in onTouch
     * runs only while it is set.
     */
    private boolean tracking;
    private View reduceRoot;
    private View reduceContainer;
    private ImageView reduceImage;
    private TextView reduceText;
    /**
     * Non-null only while the slide-out runs, which makes onTouch skip moves and the final up
     * until dismiss clears it.
     */
    private AnimatorSet reduceAnimator;
    /**
     * Background of the shadow view, whose colour alpha is animated in showReduceView.
     */
    private Drawable shadowBackground;
    private View reduceHead;
    private Feed feed;
    private BlurredBackgroundDrawable ringDrawable;
    /**
     * ringFinished and layoutReady are both cleared on ACTION_DOWN; whichever of the blur callback
     * and the layout listener sets its flag second calls showReduceView.
     */
    private boolean ringFinished;
    private boolean layoutReady;
    /**
     * Generated when the start event is logged and reused by every later event of the same
     * reduction.
     */
    private String sessionId;

    public FeedReduceController(BaseRecyclerFragment recyclerFragment) {
        this.recyclerFragment = recyclerFragment;
        this.recyclerView = recyclerFragment.getRecyclerView();
    }

    /**
     * Compares the point, truncated to int, with the view's visible rect in global coordinates, so
     * callers pass raw event coordinates.
     */
    private boolean isPointInView(View view, PointF point) {
        final Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        if (viewRect.contains((int) point.x, (int) point.y)) {
            return true;
        }
        return false;
    }

    /**
     * Straight-line distance from the down point; a move 60 px right and 80 px down gives 100.
     */
    private float distanceFromDown(MotionEvent e) {
        final float dx = e.getRawX() - downPoint.x;
        final float dy = e.getRawY() - downPoint.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Recycles the blur drawable and returns the container to hidden and untransformed; the GONE
     * state is what the layout listener waits for on the next start.
     */
    private void resetView() {
        if (ringDrawable != null) {
            ringDrawable.recycle();
            ringDrawable = null;
        }
        reduceImage.setVisibility(View.GONE);
        reduceContainer.setVisibility(View.GONE);
        reduceContainer.setTranslationX(0);
        reduceContainer.setTranslationY(0);
        reduceContainer.setScaleX(1);
        reduceContainer.setScaleY(1);
    }

    /**
     * Clearing reduceAnimator and tracking ends drag handling in onTouch until the next start. The
     * real card is shown again and the overlay is detached from the window.
     */
    private void dismiss() {
        resetView();
        reduceAnimator = null;
        tracking = false;
        itemView.setVisibility(View.VISIBLE);
        if (reduceRoot.getParent() != null) {
            ((ViewGroup) reduceRoot.getParent()).removeView(reduceRoot);
        }
    }

    /**
     * Below API 17 the reduction completes at once, without animating.
     */
    private void slideOut(MotionEvent e) {
        if (!VersionUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            finishReduce();
            return;
        }
        // 沿滑动方向移出 MAX_SCALE_DISTANCE 的距离
        final float tangent = Math.abs((e.getRawY() - downPoint.y) / (e.getRawX() - downPoint.x));
        // x0 and y0 satisfy x0*x0 + y0*y0 = D*D with y0 = x0*tangent, so the target lies
        // MAX_SCALE_DISTANCE away along the drag; a drag of dx 60 and dy 80 gives tangent 4/3, x0
        // = 0.6*D and y0 = 0.8*D.
        final float x0 = (float) Math.sqrt(MAX_SCALE_DISTANCE * MAX_SCALE_DISTANCE / (tangent * tangent + 1));
        final float y0 = x0 * tangent;
        // The signs restore the direction that Math.abs dropped from the tangent.
        final float direction_x = e.getRawX() - downPoint.x > 0 ? x0 : -x0;
        final float direction_y = e.getRawY() - downPoint.y > 0 ? y0 : -y0;
        // A NaN component, which arises when the drag has no horizontal part, is replaced by 0.
        final ObjectAnimator translationX = ObjectAnimator.ofFloat(reduceContainer, "translationX", Float.isNaN(direction_x) ? 0 : direction_x);
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(reduceContainer, "translationY", Float.isNaN(direction_y) ? 0 : direction_y);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(reduceContainer, "scaleX", 0);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(reduceContainer, "scaleY", 0);
        // Assigning the field before starting makes onTouch ignore later moves and the up, so
        // restorePosition cannot run against the slide-out.
        reduceAnimator = new AnimatorSet();
        reduceAnimator.setDuration(200);
        reduceAnimator.playTogether(translationX, translationY, scaleX, scaleY);
        reduceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // finishReduce runs dismiss, which nulls reduceAnimator, before the event is
                // logged.
                finishReduce();
                logEvent(6, "reduceSimilarPhoto_processing_slide");
            }
        });
        reduceAnimator.start();
    }

    /**
     * Order matters: dismiss restores the real card and removes the overlay, rearrangeFeeds then
     * reads itemView and feed for its layout, and the network request is sent last.
     */
    private void finishReduce() {
        dismiss();
        rearrangeFeeds(itemView);
        dislikeFeed(feed);
    }

    /**
     * Runs on every ACTION_DOWN, so each gesture starts untracked and with both readiness flags
     * cleared until startReduce runs.
     */
    private void recordDown(MotionEvent e) {
        downPoint.x = lastPoint.x = e.getRawX();
        downPoint.y = lastPoint.y = e.getRawY();
        tracking = false;
        ringFinished = false;
        layoutReady = false;
    }

    /**
     * True when the drag exceeds TOUCH_SLOP, when the finger is within EDGE_MARGIN of the list's
     * left, right or bottom edge, or when it is above the list's top.
     */
    private boolean isPastThreshold(MotionEvent e) {
        final float distance = distanceFromDown(e);
        if (distance > TOUCH_SLOP) {
            return true;
        }

        if (e.getRawX() - EDGE_MARGIN < recyclerBounds.left) {
            return true;
        }

        if (e.getRawX() + EDGE_MARGIN > recyclerBounds.right) {
            return true;
        }

        if (e.getRawY() + EDGE_MARGIN > recyclerBounds.bottom) {
            return true;
        }

        if (e.getRawY() < recyclerBounds.top) {
            return true;
        }
        return false;
    }

    /**
     * Translation follows the finger relative to the down point, while scale shrinks linearly with
     * distance; 150 dp of drag against the 300 dp maximum gives scale 0.5.
     */
    private void moveWithTouch(MotionEvent e) {
        if (Math.abs(e.getRawX() - lastPoint.x) > MIN_MOVE_DISTANCE) {
            lastPoint.x = e.getRawX();
            reduceContainer.setTranslationX(lastPoint.x - downPoint.x);
        }
        if (Math.abs(e.getRawY() - lastPoint.y) > MIN_MOVE_DISTANCE) {
            lastPoint.y = e.getRawY();
            reduceContainer.setTranslationY(lastPoint.y - downPoint.y);
        }
        final float distance = distanceFromDown(e);
        if (distance > MIN_MOVE_DISTANCE) {
            final float scale = 1f - distance / MAX_SCALE_DISTANCE;
            reduceContainer.setScaleX(scale);
            reduceContainer.setScaleY(scale);
        }
        // Checked after the transforms are applied, so slideOut starts from the current position
        // and scale.
        if (isPastThreshold(e)) {
            slideOut(e);
        }
    }

    /**
     * Springs the copy back to rest over 200 ms; the overlay stays open, so the user can still tap
     * the text or outside the card.
     */
    private void restorePosition(MotionEvent e) {
        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator translationX = ObjectAnimator.ofFloat(reduceContainer, "translationX", 0);
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(reduceContainer, "translationY", 0);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(reduceContainer, "scaleX", 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(reduceContainer, "scaleY", 1);
        animatorSet.setDuration(200);
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                recordDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (tracking && reduceAnimator == null) {
                    moveWithTouch(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (tracking && reduceAnimator == null) {
                    restorePosition(event);
                }
                break;
            }
        }
        return false;
    }

    private void registerLayoutListeners() {
        reduceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Second pass: the container now sits over the card, so the listener removes
                // itself, marks the layout ready and shows the overlay if the blur is already
                // done.
                if (reduceContainer.getVisibility() == View.INVISIBLE) {
                    reduceContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutReady = true;
                    if (ringFinished) {
                        showReduceView();
                    }
                } else if (reduceContainer.getVisibility() == View.GONE) {
                    // First pass: copies the card's left, top, width and height into the
                    // container's margin params, then makes it INVISIBLE so the layout this
                    // triggers reaches the branch above.
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) reduceContainer.getLayoutParams();
                    layoutParams.leftMargin = itemView.getLeft();
                    layoutParams.topMargin = itemView.getTop();
                    layoutParams.width = itemView.getWidth();
                    layoutParams.height = itemView.getHeight();
                    reduceContainer.setVisibility(View.INVISIBLE);
                    reduceContainer.requestLayout();
                }
            }
        });
        reduceHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reduceHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Sizes the head to span from the bottom of the status bar to the list's top,
                // using the bounds captured at first inflation.
                reduceHead.getLayoutParams().height = recyclerBounds.top - StatusBarUtils.getStatusBarHeight(Activities.getAppContext());
                reduceHead.requestLayout();
            }
        });
    }

    /**
     * Shows the copy and hides the real card. The set's 200 ms duration overrides the value
     * animator's 300 ms, so the scale to 1.05, the ring progress from 0 to 1 and the shadow fade
     * all run over 200 ms.
     */
    private void showReduceView() {
        reduceContainer.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.INVISIBLE);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(reduceContainer, "scaleX", 1.05f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(reduceContainer, "scaleY", 1.05f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ringDrawable != null) {
                    ringDrawable.setProgress((float) animation.getAnimatedValue());
                }

                if (shadowBackground instanceof GradientDrawable) {
                    ((GradientDrawable) shadowBackground).setColor(((int) ((float) animation.getAnimatedValue() * 102f)) << 24);
                } else if (shadowBackground instanceof ColorDrawable) {
                    ((ColorDrawable) shadowBackground).setColor(((int) ((float) animation.getAnimatedValue() * 102f)) << 24);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(scaleX, scaleY, valueAnimator);
        animatorSet.start();
    }

    /**
     * Builds the blurred drawable from a bitmap of the card. Its ready callback sets ringFinished
     * and shows the overlay if layout has already finished; otherwise the layout listener shows it
     * later.
     */
    private void showProgressRing() {
        ringDrawable = new BlurredBackgroundDrawable(reduceImage.getResources(), BitmapSaver.fromView(itemView), 2, 0.125f, android.R.color.transparent);
        ringDrawable.setReadyListener(new BlurredBackgroundDrawable.BlurReadyListener() {
            @Override
            public void onReady() {
                ringFinished = true;
                if (layoutReady) {
                    showReduceView();
                }
            }
        });
        reduceImage.setImageDrawable(ringDrawable);
        reduceImage.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a prior ACTION_DOWN through onTouch, since the player hit test uses downPoint. Returns
     * with no effect for a logged-out user, for the user's own feed, or when the press was outside
     * the player.
     */
    public void startReduce(final View itemView, final Feed feed) {
        if (!Me.getInstance().isLoggedIn()) {
            return;
        }
        if (TextUtils.equals(Me.getInstance().getId(), feed.mUser.mId)) {
            return;
        }
        if (!isPointInView(itemView.findViewById(R.id.player), downPoint)) {
            return;
        }
        // Stops the list from intercepting, so move events keep reaching onTouch instead of
        // turning into a scroll.
        itemView.getParent().requestDisallowInterceptTouchEvent(true);
        tracking = true;
        this.itemView = itemView;
        this.feed = feed;
        // The overlay and its click and touch listeners are built only once; later starts only
        // reset the text, layout listeners and blur.
        if (reduceRoot == null) {
            reduceRoot = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.photo_reduce, null, false);
            reduceContainer = reduceRoot.findViewById(R.id.reduce_container);
            reduceImage = reduceRoot.findViewById(R.id.reduce_image);
            reduceText = reduceRoot.findViewById(R.id.reduce_text);
            reduceHead = reduceRoot.findViewById(R.id.reduce_head);
            final View shadow = reduceRoot.findViewById(R.id.reduce_shadow);
            recyclerView.getGlobalVisibleRect(recyclerBounds);
            final Drawable reduceTextBackground = DesignDrawables.twoColorStroke(
                    R.color.color_ffffff_alpha_38,
                    android.R.color.transparent, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_1dp),
                    DensityUtils.dpToPx(50));
            reduceText.setBackground(reduceTextBackground);

            shadowBackground = shadow.getBackground();
            // Receives touches that no clickable child takes, meaning outside the card copy, and
            // dismisses without reporting.
            reduceRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    logEvent(9, "reduceSimilarPhoto_cancel_outside");
                    return false;
                }
            });
            reduceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    logEvent(9, "reduceSimilarPhoto_cancel_inside");
                }
            });

            // Tapping the text completes the reduction directly, without the slide animation.
            reduceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishReduce();
                    logEvent(6, "reduceSimilarPhoto_processing_click");
                }
            });

            // Press feedback only: it dims on down and restores on up, on cancel or when the
            // finger leaves the text; it returns false so the click listener still fires.
            reduceText.setOnTouchListener(new View.OnTouchListener() {
                PointF point = new PointF();

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            reduceText.setAlpha(0.4f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            reduceText.setAlpha(1f);
                            break;
                        default:
                            point.x = event.getRawX();
                            point.y = event.getRawY();
                            if (!isPointInView(reduceText, point)) {
                                reduceText.setAlpha(1f);
                            }
                            break;
                    }
                    return false;
                }
            });
        }

        reduceText.setText(R.string.reduce_similar_photos);
        registerLayoutListeners();
        showProgressRing();
        // A view may have only one parent, so any earlier attachment is removed first; the cast
        // below requires the card's context to be an Activity.
        if (reduceRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) reduceRoot.getParent()).removeView(reduceRoot);
        }
        ((Activity) this.itemView.getContext()).getWindow().addContentView(reduceRoot, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
        // Action 1 also makes logEvent start a new session id.
        logEvent(1, "reduceSimilarPhoto_start");
    }

    /**
     * 按两列瀑布流重新排布，移除当前Feed，并记录同列中需要上移动画的位置
     */
    private void rearrangeFeeds(View anchor) {
        List<Feed> allFeeds = recyclerFragment.getPageLoader().getItems();
        // No change is made when the loader no longer holds the feed.
        if (!allFeeds.contains(feed)) {
            return;
        }
        List<Feed> leftColumn = new ArrayList<>();
        List<Feed> rightColumn = new ArrayList<>();
        List<Feed> allFeed1s = new ArrayList<>();

        float leftRatio = 0f;
        float rightRatio = 0f;
        // Rebuilds the current two-column split greedily: each feed joins the column with the
        // smaller summed aspect ratio, the left one on ties. For example, ratios A 1.0, B 1.5, C
        // 1.0 and D 1.0 give left [A, C] and right [B, D].
        for (Feed feed1 : allFeeds) {
            if (leftRatio <= rightRatio) {
                leftColumn.add(feed1);
                leftRatio += FeedUtils.getAspectRatio(feed1);
            } else {
                rightColumn.add(feed1);
                rightRatio += FeedUtils.getAspectRatio(feed1);
            }
        }
        int leftIndex = 0;
        int rightIndex = 0;
        int startPosition = -1;

        leftRatio = 0f;
        rightRatio = 0f;

        // Runs once, since every path through the body returns.
        while (true) {
            boolean inLeft = false;
            // Replays the same greedy walk while both columns have feeds left, skipping the
            // removed feed without adding its ratio so the gap is refilled; removing A from the
            // example yields C then B, with startPosition 1 in the left column.
            while (leftIndex < leftColumn.size() && rightIndex < rightColumn.size()) {
                if (leftRatio <= rightRatio) {
                    Feed current = leftColumn.get(leftIndex++);
                    if (current != feed) {
                        allFeed1s.add(current);
                        leftRatio += FeedUtils.getAspectRatio(current);
                    } else {
                        // The index was already advanced, so startPosition points at the feed just
                        // below the removed one in its column.
                        startPosition = leftIndex;
                        inLeft = true;
                    }
                } else {
                    Feed current = rightColumn.get(rightIndex++);
                    if (current != feed) {
                        allFeed1s.add(current);
                        rightRatio += FeedUtils.getAspectRatio(current);
                    } else {
                        inLeft = false;
                        startPosition = rightIndex;
                    }
                }
            }
            // If the feed was not met before one column ran out, the rest of the other column is
            // drained in order to find it.
            if (startPosition == -1) {
                if (leftIndex < leftColumn.size()) {
                    while (leftIndex < leftColumn.size()) {
                        Feed current = leftColumn.get(leftIndex++);
                        if (current != feed) {
                            allFeed1s.add(current);
                        } else {
                            startPosition = leftIndex;
                            inLeft = true;
                        }
                    }
                } else if (rightIndex < rightColumn.size()) {
                    while (rightIndex < rightColumn.size()) {
                        Feed current = rightColumn.get(rightIndex++);
                        if (current != feed) {
                            allFeed1s.add(current);
                        } else {
                            inLeft = false;
                            startPosition = rightIndex;
                        }
                    }
                }
            }
            if (startPosition < 0) {
                return;
            }
            // Feeds the walk did not consume keep their column order at the end; in the example D
            // is appended, giving C, B, D.
            if (leftIndex < leftColumn.size()) {
                allFeed1s.addAll(leftColumn.subList(leftIndex, leftColumn.size()));
            }
            if (rightIndex < rightColumn.size()) {
                allFeed1s.addAll(rightColumn.subList(rightIndex, rightColumn.size()));
            }
            int marginY = DensityUtils.dpToPx(2f);
            int descPadding = DensityUtils.dpToPx(25f);
            // Only feeds below the removed one in its own column shift up.
            List<Feed> affectedFeeds = (inLeft ? leftColumn : rightColumn);
            int affectedAnimationY = anchor.getTop();
            int itemWidth = anchor.getWidth();
            int itemHeight = recyclerView.getHeight();
            Set<Integer> affectedPositions = new HashSet<>();
            // Walks down that column from the removed card's top, adding each card's height as
            // width times aspect ratio plus the 2 dp and 25 dp spacings; cards whose top is still
            // within the list's height are recorded by their index in the new order.
            for (; startPosition < affectedFeeds.size(); startPosition++) {
                Feed feed1 = affectedFeeds.get(startPosition);
                if (affectedAnimationY <= itemHeight) {
                    affectedPositions.add(allFeed1s.indexOf(feed1));
                }
                affectedAnimationY += itemWidth * FeedUtils.getAspectRatio(feed1) + marginY + descPadding;
            }

            List<Object> oldData = recyclerFragment.getAdapter2().getItems();
            List<Object> newData = new ArrayList<>();
            List<Object> header = new ArrayList<>();
            // Leading non-Feed items are kept in front of the reordered feeds.
            for (Object i : oldData) {
                if (i instanceof Feed) {
                    break;
                }
                header.add(i);
            }
            newData.addAll(header);
            newData.addAll(allFeed1s);
            // The adapter takes the new order first, then the page loader drops the feed, then the
            // animation extras are set and the list is refreshed.
            recyclerFragment.getAdapter2().setTabs(newData);
            recyclerFragment.getPageLoader().remove(feed);
            applyAnimatePositions(anchor.getHeight(), affectedPositions);
            return;
        }
    }

    /**
     * 应用动画
     */
    private void applyAnimatePositions(int deletedHeight, Set<Integer> affectedPositions) {
        // The removed card's height and the positions to shift are stored as adapter extras before
        // the full refresh, so they are in place when items rebind.
        final BaseRecyclerAdapter adapter = recyclerFragment.getAdapter2();
        adapter.putExtra(R.id.extra_translate_distance, deletedHeight);
        adapter.putExtra(R.id.extra_animate_positions, affectedPositions);
        adapter.notifyDataSetChanged();
    }


    @SuppressLint("CheckResult")
    private void dislikeFeed(Feed feed) {
        // Sends the photo id with the fragment's page source, page URL and the feed's log key. On
        // success, on the main thread, it posts a MessageHolder carrying the photo id to the
        // EventBus, shows a toast and logs; errors go to ApiErrorObserver.
        final int position = recyclerFragment.getPageSource();
        final String pageId = recyclerFragment.getPageUrl();
        final String llsid = FeedUtils.getLogKey(feed);
        ServiceRegistry.getApiService()
                .sendNegativeFeedback(feed.mPhoto.mId, position, pageId, llsid)
                .map(new ResponseMapFunction<CommonResponse>())
                .observeOn(KwaiSchedulers.MAIN_THREAD)
                .subscribe(new Consumer<CommonResponse>() {

                    @Override
                    public void accept(CommonResponse data) {
                        EventBus.getDefault().post(new MessageHolder(feed.mPhoto.mId));
                        ToastUtil.normal(Activities.getAppContext().getString(R.string.dislike_feed_success));
                        logEvent(7, "reduceSimilarPhoto_success");
                    }
                }, new ApiErrorObserver());
    }

    /**
     * Action 1 starts a new session id and later events reuse the last one, so a reduction's
     * events share it. Long.valueOf requires the author id to be numeric, and index is the feed's
     * adapter position at the time of logging.
     */
    private void logEvent(int action, String eventName) {
        if (action == 1) {
            sessionId = LogManager.getInstance().generateUuid();
        }
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.authorId = Long.valueOf(feed.mUser.mId);
        elementPackage.llsid = StringUtils3.toStringOrEmpty(FeedUtils.getLlsid(feed));
        elementPackage.index = recyclerFragment.getAdapter2().getItems().indexOf(feed);
        elementPackage.type = 1;
        elementPackage.photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);

        final ClientStat2 clientStat2 = new ClientStat2();
        clientStat2.elementPackage = elementPackage;
        LogReporter.builder().setStatus(action).setType(52).setSessionId(sessionId).setAction(eventName).setActionId(800).setContentPackage(clientStat2).report();
    }
}
