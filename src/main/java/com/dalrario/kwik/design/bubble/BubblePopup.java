/*
 * Shows a speech-bubble popup with an arrow next to an anchor view, holding an optional title,
 * message and icon. The nested Builder copies its settings into a new BubblePopup, and display()
 * then binds the content views, fills them, and places the window. Placement needs the anchor to
 * be measured, so showAtAnchor waits for a global layout pass when it is not yet measured. The
 * arrow is first placed on the side of the bubble that faces the anchor. After each layout change
 * it is shifted along that side so it points at the anchor's centre.
 */
package com.dalrario.kwik.design.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public class BubblePopup extends PopupWindow {
  private final Context context;
  private View anchor;
  private SimpleDraweeView iconView;
  private CharSequence title;
  private CharSequence message;
  private Uri iconUri;
  private Drawable iconDrawable;
  private TextView titleView;
  private TextView messageView;
  // 0 = auto, 1 = above the anchor, 2 = below the anchor, 3 = left of the anchor, 4 = right of the anchor
  private int position;
  /**
   * Only used when the bubble sits above or below: 2 lines the bubble's left edge up with the
   * anchor's left edge, 3 lines its right edge up with the anchor's right edge, and any other
   * value centres it on the anchor.
   */
  private int align;
  /**
   * The offsets are added to the computed window position after placement and before the status
   * bar correction.
   */
  private int offsetY;
  private int offsetX;
  /**
   * When set, the window is raised by the status bar height, and alignArrow adds that height back
   * for a side arrow; both casts assume the context is an Activity.
   */
  private boolean fitStatusBar;
  private int arrowRes;
  private int bubbleBgRes;
  /**
   * Title and message colors hold color resource ids, resolved through getResources().getColor in
   * fillContent.
   */
  private int titleColor;
  private int messageColor;
  private ImageView arrowView;
  private ViewGroup bubbleLayout;
  private ClickListener clickListener;

  /**
   * The window wraps its content and has a transparent background. It is not focusable, so the
   * window underneath keeps focus. Outside touches are passed to the popup.
   */
  public BubblePopup(Context context) {
    super(context);
    this.context = context;
    setContentView(ViewUtils.inflateView(context, R.layout.design_bubble_window));
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setOutsideTouchable(true);
    setFocusable(false);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  /**
   * The order matters: the views must be bound before fillContent writes to them, and the content
   * must be filled before showAtAnchor measures it.
   */
  public void display() {
    bindViews();
    fillContent();
    showAtAnchor();
  }

  private void bindViews() {
    arrowView = getContentView().findViewById(R.id.bubble_pop_triangle);
    bubbleLayout = getContentView().findViewById(R.id.bubble_layout);
    iconView = getContentView().findViewById(R.id.bubble_icon_view);
    titleView = getContentView().findViewById(R.id.bubble_title_view);
    messageView = getContentView().findViewById(R.id.bubble_message_view);
  }

  /**
   * Only a non-empty title or message is made visible; anything left empty keeps the visibility
   * set in the layout.
   */
  private void fillContent() {
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
      titleView.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(message)) {
      messageView.setText(message);
      messageView.setVisibility(View.VISIBLE);
    }
    if (iconUri != null) {
      iconView.setImageURI(iconUri);
      iconView.setVisibility(View.VISIBLE);
    }
    // The drawable is applied after the URI, so when both are set the drawable is what shows.
    if (iconDrawable != null) {
      iconView.setImageDrawable(iconDrawable);
      iconView.setVisibility(View.VISIBLE);
    }

    // ^^
    arrowView.setImageResource(arrowRes);
    // <bubble/>
    bubbleLayout.setBackgroundResource(bubbleBgRes);
    // text color
    titleView.setTextColor(context.getResources().getColor(titleColor));
    messageView.setTextColor(context.getResources().getColor(messageColor));
    // click event.
    getContentView().setOnClickListener(this::onBubbleClick);
  }

  private void onBubbleClick(final View ignore) {
    if (clickListener != null) {
      clickListener.onClick(BubblePopup.this);
    }
  }

  /**
   * Runs only once the anchor has a non-zero measured size, otherwise the position would be
   * computed from an empty anchor. The first measure gives computePosition the bubble height, and
   * layoutArrow then changes margins. The second measure picks up those margins so computeLocation
   * uses the final size.
   */
  private void showAtAnchor() {
    if (anchor.getMeasuredWidth() > 0 && anchor.getMeasuredHeight() > 0) {
      getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      computePosition();
      layoutArrow();
      // needs measure.
      getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int[] location = computeLocation();

      getContentView().addOnLayoutChangeListener(this::onLayoutChange);

      Context context = anchor.getContext();
      // The window is shown only when the anchor's context is an Activity that is not finishing;
      // for any other context nothing is shown.
      if (context instanceof Activity && !((Activity) context).isFinishing()) {
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0], location[1]);
      }
    } else {
      // The listener removes itself as soon as the anchor has a size and then re-enters
      // showAtAnchor, so it runs placement once.
      anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          if (anchor.getMeasuredWidth() > 0 && anchor.getMeasuredHeight() > 0) {
            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            showAtAnchor();
          }
        }
      });
    }
  }

  private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                              int oldBottom) {
    // Aligning the arrow lays the popup out again; only a changed layout needs a new alignment.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      // Posting defers alignArrow until the new layout has taken effect, so getLocationOnScreen
      // reports the bubble's settled position.
      getContentView().post(this::refreshArrow);
    }
  }

  private void refreshArrow() {
    alignArrow();
  }

  /**
   * Auto placement picks only above or below, never a side. For example, with a 2000 px screen, an
   * anchor top at 1500 and height 100, and a bubble 500 high, only 400 px are free below, so the
   * bubble goes above (1).
   */
  private void computePosition() {
    if (position != 0) return;
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);

    int heightAnchor = anchor.getHeight();
    int heightScreen = ScreenUtils.getScreenHeight();
    int heightBubble = getContentView().getMeasuredHeight();

    boolean limitedHeight = heightScreen - location[1] - heightAnchor < heightBubble;
    if (limitedHeight) {
      position = 1;
    } else {
      position = 2;
    }
  }

  /**
   * Any unknown position is treated like 2 (below). Each case rotates the arrow image to face the
   * anchor and pins the arrow and the bubble body to the same side. It then sets a margin so the
   * body overlaps the arrow by a few dp.
   */
  private void layoutArrow() {
    FrameLayout.LayoutParams bubbleParams = (FrameLayout.LayoutParams) bubbleLayout.getLayoutParams();
    FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
    switch (position) {
      default:
      case 2: {
        arrowView.setRotation(0);
        arrowParams.gravity = Gravity.TOP;
        bubbleParams.gravity = Gravity.TOP;
        bubbleParams.topMargin =
            arrowView.getMeasuredHeight() - DensityUtils.dpToPx(4.0F);
        break;
      }
      case 1: {
        arrowView.setRotation(180);
        arrowParams.gravity = Gravity.BOTTOM;
        bubbleParams.gravity = Gravity.BOTTOM;
        bubbleParams.bottomMargin =
            arrowView.getMeasuredHeight() - DensityUtils.dpToPx(6.0F);
        break;
      }
      case 4: {
        arrowView.setRotation(270);
        arrowParams.gravity = Gravity.LEFT;
        // A view rotated by 90 or 270 degrees keeps its unrotated box. The visible arrow therefore
        // sits (width - height) / 2 in from each edge; for example, a 40x20 arrow leaves a 10 px
        // gap that is subtracted from the margin.
        int marginLeft = (arrowView.getMeasuredWidth() - arrowView.getMeasuredHeight()) / 2;
        bubbleParams.gravity = Gravity.LEFT;
        bubbleParams.leftMargin =
            arrowView.getMeasuredWidth() - DensityUtils.dpToPx(8.0F) - marginLeft;
        bubbleParams.topMargin = bubbleParams.bottomMargin = bubbleParams.rightMargin = 0;
        break;
      }
      case 3: {
        arrowView.setRotation(90);
        arrowParams.gravity = Gravity.RIGHT;
        int marginLeft = (arrowView.getMeasuredWidth() - arrowView.getMeasuredHeight()) / 2;
        bubbleParams.gravity = Gravity.RIGHT;
        bubbleParams.rightMargin =
            arrowView.getMeasuredWidth() - DensityUtils.dpToPx(8.0F) - marginLeft;
        bubbleParams.topMargin = bubbleParams.bottomMargin = bubbleParams.leftMargin = 0;
        break;
      }
    }
    getContentView().requestLayout();
  }

  private int[] computeLocation() {
    int[] location = new int[2];
    int[] pos = new int[2];
    anchor.getLocationOnScreen(pos);
    Rect rect = new Rect(pos[0], pos[1], pos[0] + anchor.getMeasuredWidth(), pos[1] + anchor.getMeasuredHeight());

    int heightAnchor = anchor.getHeight();
    int widthAnchor = anchor.getWidth();
    int heightBubble = getContentView().getMeasuredHeight();
    int widthBubble = getContentView().getMeasuredWidth();
    // For a side arrow this is the total blank space the rotated arrow leaves inside its box.
    // Subtracting it pulls the window toward the anchor so the arrow tip touches it.
    int margin = arrowView.getMeasuredWidth() - arrowView.getMeasuredHeight();
    if (position == 2 || position == 1) {
      if (position == 2) {
        location[1] = pos[1] + heightAnchor;
      } else {
        location[1] = pos[1] - heightBubble;
      }
      if (align == 2) {
        location[0] = rect.left - DensityUtils.dpToPx(6);
      } else if (align == 3) {
        location[0] = rect.right - widthBubble + DensityUtils.dpToPx(6);
      } else {
        // For example, an anchor from x = 100 to 300 has centre 200, so a 300 px wide bubble
        // starts at 200 - 150 = 50.
        location[0] = rect.centerX() - widthBubble / 2;
      }
    } else if (position == 3) {
      location[0] = pos[0] - widthBubble + margin;
      // A side bubble is centred vertically on the anchor's middle.
      location[1] = pos[1] + heightAnchor / 2 - heightBubble / 2;
    } else {
      location[0] = pos[0] + widthAnchor - margin;
      location[1] = pos[1] + heightAnchor / 2 - heightBubble / 2;
    }
    location[0] = location[0] + offsetX;
    location[1] = location[1] + offsetY;
    if (fitStatusBar) {
      location[1] = location[1] - StatusBarUtils.getStatusBarHeight((Activity) context);
    }
    return location;
  }

  /**
   * Shifts the arrow along its side of the bubble so its middle lines up with the anchor's centre.
   * For example, with anchor centre x 200, bubble x 50 and arrow width 40, the left margin is 200
   * - 50 - 20 = 130. The resulting requestLayout fires onLayoutChange again, which realigns only
   * if the bounds changed.
   */
  private void alignArrow() {
    Rect rect = new Rect();
    anchor.getGlobalVisibleRect(rect);

    int[] bubbleLocation = new int[2];
    getContentView().getLocationOnScreen(bubbleLocation);
    if (position == 2 || position == 1) {
      int marginLeft = rect.centerX() - bubbleLocation[0] - arrowView.getMeasuredWidth() / 2;
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
      params.leftMargin = marginLeft;
    } else {
      int marginTop = rect.centerY() - bubbleLocation[1] - arrowView.getMeasuredHeight() / 2;
      if (fitStatusBar) {
        // Adds back the status bar height that computeLocation subtracted from the window
        // position.
        marginTop += StatusBarUtils.getStatusBarHeight((Activity) context);
      }
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
      params.topMargin = marginTop;
    }
    getContentView().requestLayout();
  }

  public interface ClickListener {
    void onClick(PopupWindow popup);
  }

  @SuppressWarnings("WeakerAccess")
  public static final class Builder {
    private final View anchor;
    private CharSequence title;
    private CharSequence message;
    private Uri iconUri;
    private Drawable iconDrawable;
    private int align;
    private int position;
    private int offsetY;
    private int offsetX;
    private boolean fitStatusBar;
    private int arrowRes;
    private int bubbleBgRes;
    private int titleColor;
    private int messageColor;
    private ClickListener clickListener;

    /**
     * The bubble background, arrow image and both text colors start from the DesignManager spacing
     * defaults and can be overridden by the setters.
     */
    public Builder(View anchor) {
      this.anchor = anchor;
      bubbleBgRes = DesignManager.getSpacing().bubbleBackgroundRes;
      arrowRes = DesignManager.getSpacing().arrowRes;
      titleColor = DesignManager.getSpacing().titleColorRes;
      messageColor = DesignManager.getSpacing().messageColorRes;
    }

    public Builder setMessageRes(@StringRes int resId) {
      return setMessage(DesignManager.getContext().getText(resId));
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setTitleRes(@StringRes int resId) {
      return setTitle(DesignManager.getContext().getText(resId));
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setAlign(int align) {
      this.align = align;
      return this;
    }

    public Builder setPosition(int position) {
      this.position = position;
      return this;
    }

    public Builder setOffsetY(int offsetY) {
      this.offsetY = offsetY;
      return this;
    }

    public Builder setOffsetX(int offsetX) {
      this.offsetX = offsetX;
      return this;
    }

    public Builder setFitStatusBar(boolean fitStatusBar) {
      this.fitStatusBar = fitStatusBar;
      return this;
    }

    public Builder setClickListener(final ClickListener clickListener) {
      this.clickListener = clickListener;
      return this;
    }

    public Builder setBubbleBgRes(@DrawableRes int bubbleBgRes) {
      this.bubbleBgRes = bubbleBgRes;
      return this;
    }

    public Builder setArrowRes(@DrawableRes int arrowRes) {
      this.arrowRes = arrowRes;
      return this;
    }

    public Builder setMessageColor(@ColorRes int messageColor) {
      this.messageColor = messageColor;
      return this;
    }

    /**
     * Creates the popup with the anchor's context and copies every collected value into it;
     * nothing is shown until display() is called.
     */
    public BubblePopup build() {
      BubblePopup bubble = new BubblePopup(anchor.getContext());
      bubble.anchor = anchor;
      bubble.iconDrawable = iconDrawable;
      bubble.iconUri = iconUri;
      bubble.title = title;
      bubble.message = message;
      bubble.align = align;
      bubble.position = position;
      bubble.offsetY = offsetY;
      bubble.offsetX = offsetX;
      bubble.fitStatusBar = fitStatusBar;
      bubble.arrowRes = arrowRes;
      bubble.bubbleBgRes = bubbleBgRes;
      bubble.titleColor = titleColor;
      bubble.messageColor = messageColor;
      bubble.clickListener = clickListener;
      return bubble;
    }
  }
}
