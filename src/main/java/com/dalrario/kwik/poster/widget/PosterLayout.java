/*
 * Shows a poster's nodes as child views and, when editing is on, lets the user select, drag,
 * scale, rotate, delete and tap-to-edit them. setPoster works on a copy of the poster and builds a
 * view for each node of a known type. onMeasure scales the whole layout so the poster fits, and
 * pads it to the centre. onLayout places each child from its node's anchor through
 * PosterViewFactory. Touch handlers pick a touch mode on down and write each move back into the
 * node's StickerLayoutParams, then notify OnPosterChangeListener objects. dispatchDraw paints the
 * background, the children, dashed outlines and corner icons for the views held in selectedViews.
 */
package com.dalrario.kwik.poster.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.model.StickerLayoutParams;
import com.dalrario.kwik.poster.render.PoemRotator;
import com.dalrario.kwik.poster.render.PosterAngleUtils;
import com.dalrario.kwik.poster.render.PosterViewFactory;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Every child is expected to carry PosterLayoutParams with a non-null node; measuring, layout,
 * touch handling and the listener callbacks all cast to it without checking.
 */
public class PosterLayout extends FrameLayout {
  /**
   * Ties a child view to the PosterNode it renders. The node's StickerLayoutParams is the model
   * that dragging, scaling and rotating update in place.
   */
  public static class PosterLayoutParams extends FrameLayout.LayoutParams {
    /**
     * Left null by both constructors; it must be set before the view is measured or laid out.
     */
    public PosterNode node;

    public PosterLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public PosterLayoutParams(int width, int height) {
      super(width, height);
    }
  }

  /**
   * Smallest on-screen size, in pixels, a text node's content may have along either axis before
   * measureWithPadding pads it out to this size.
   */
  private static final int minTouchSize = DensityUtils.dpToPx(48.0F);
  /**
   * Horizontal padding given to text nodes whose content is already at least minTouchSize wide on
   * screen.
   */
  private static final int edgePadding = DensityUtils.dpToPx(4.0F);

  /**
   * Side of the square hit area centred on each corner icon, in screen pixels. Hit tests divide it
   * by the layout's own scale to get layout units.
   */
  private static final float handleSize = DensityUtils.dpToPx(40.0F);
  /**
   * Kept free beside the poster in onMeasure, and used as the on-screen size of each drawn icon,
   * which is half the hit area.
   */
  private static final float handleRadius = handleSize / 2;

  // 目标标记的默认颜色：橘黄
  private static final int defaultBorderColor = ResourceUtils.getColor(R.color.color_ff6000);

  private static final int iconSize = DensityUtils.dpToPx(32.0F);
  // 目标边框的虚线样式：每3dp有一段实线、一段空白
  private static final float dashLength = DensityUtils.dpToPx(3.0F);

  /**
   * Touch modes. handleTouchDown picks one; handleTouchMove may turn a tap mode into TOUCH_DRAG,
   * and handlePointerDown may switch to TOUCH_PINCH.
   */
  private static final int TOUCH_NONE = 0;
  // 单点仅点击
  private static final int TOUCH_SINGLE_TAP = 1;
  // 选中仅点击
  private static final int TOUCH_SELECTED_TAP = 2;
  // 点击删除按钮
  private static final int TOUCH_DELETE = 3;
  // 点击缩放按钮
  private static final int TOUCH_SCALE = 4;
  // 点击并拖动中心
  private static final int TOUCH_DRAG = 5;
  // 点击编辑按钮
  private static final int TOUCH_EDIT = 6;
  // 多点双指按下
  private static final int TOUCH_PINCH = 7;

  /**
   * The first element is the one that touch gestures act on. setTargetView keeps at most one
   * element, but setPoster and refreshTextNodes can add several, and every element gets drawn as
   * selected.
   */
  private List<View> selectedViews = new ArrayList<>();
  private int touchMode = TOUCH_NONE;
  /**
   * Scratch objects reused by every drawing and hit-test pass so nothing is allocated per frame.
   * points holds one x,y pair at a time.
   */
  private Paint paint = new Paint();
  private Path path = new Path();
  private android.graphics.Matrix matrix = new android.graphics.Matrix();
  private float[] points = new float[2];

  // 是否要绘制边框
  private boolean showOutlines = true;
  // 上次按下时双指分别的点
  private int primaryPointerId;
  /**
   * Finger positions when the pinch began (or when a finger was replaced); pinchNode measures
   * distance and angle changes against them.
   */
  private float pinchX1;
  private float pinchY1;
  private int secondaryPointerId;
  private float pinchX2;
  private float pinchY2;
  // 触摸开始时目标的缩放倍数和旋转角度
  private float startScale;
  private float startRotation;

  // 单指触摸时按下的点，缩放和拖动过程中随移动更新
  private float downX;
  private float downY;
  // 单指触摸处理过程中作为基准的点
  private float lastX;
  private float lastY;
  // 用户操作是否拖动过，点击和拖动的处理方式不同
  private boolean dragged;
  // 触摸开始时目标的锚点
  private int startAnchorX;
  private int startAnchorY;
  // 当前触摸处理是否已开始
  private boolean touchActive;

  /**
   * Notified in the order they were added; addListener skips duplicates.
   */
  private List<OnPosterChangeListener> listeners = new ArrayList<>();

  /**
   * When true, findChildAt ignores children whose node has an empty mStickerId, so only sticker
   * nodes can be picked by touch.
   */
  private boolean requireSticker;
  /**
   * The copy made in setPoster. Node objects in it are shared with the children's
   * PosterLayoutParams, so edits reach it directly.
   */
  private Poster poster;

  /**
   * Poster size in unscaled units; zero in either dimension makes measure, layout and draw fall
   * back to plain FrameLayout behaviour.
   */
  private int posterWidth;
  private int posterHeight;
  private int posterBackgroundColor;
  /**
   * Set by any add, remove, reorder, move, scale or text edit; reset only by clearPoster and at
   * the end of setPoster.
   */
  private boolean changed;
  /**
   * When true, dispatchDraw paints neither the background nor the children, only outlines and
   * selection handles.
   */
  private boolean hideBackground;
  /**
   * Gates all touch handling; clearPoster resets it to false.
   */
  private boolean editable;
  private int touchSlop;

  /**
   * Built in onMeasure with intervals divided by the current scale, so dashes keep the same
   * on-screen length.
   */
  private DashPathEffect dashPathEffect;

  private float borderWidth;
  private int borderColor;
  private Drawable deleteIcon;
  private Drawable editIcon;
  private Drawable scaleIcon;
  /**
   * Set by setTargetsEnabled. When true, a touch down with a selection present keeps that
   * selection, and the edit icon is neither drawn nor hit-tested.
   */
  private boolean lockedTargets;

  /**
   * Reads the styled attributes: border width defaults to 1 pixel and border colour to
   * defaultBorderColor. Icons left unset stay null and are simply not drawn. Child clipping is off
   * so scaled or rotated children and the corner icons can draw past the child bounds.
   */
  public PosterLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PosterLayout);
    borderWidth = ta.getDimension(R.styleable.PosterLayout_poster_border_width, 1);
    borderColor = ta.getColor(R.styleable.PosterLayout_poster_border_color, defaultBorderColor);
    deleteIcon = ta.getDrawable(R.styleable.PosterLayout_poster_delete_icon);
    editIcon = ta.getDrawable(R.styleable.PosterLayout_poster_edit_icon);
    scaleIcon = ta.getDrawable(R.styleable.PosterLayout_poster_scale_icon);
    ta.recycle();

    setFocusable(true);
    setFocusableInTouchMode(true);
    setClipToPadding(false);
    setClipChildren(false);
    paint.setAntiAlias(true);
    paint.setDither(true);
  }

  public PosterLayout(Context context) {
    this(context, null);
  }

  public PosterLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Writes the same scale and rotation to both the view and its node, so what is drawn and what
   * getPoster returns stay in step. Then reports onNodeMoved with the child's current index.
   */
  private void applyTransform(View view, float nodeScale, float nodeRotation) {
    view.setScaleX(nodeScale);
    view.setScaleY(nodeScale);
    view.setRotation(nodeRotation);
    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
    params.node.mLayoutParams.mScale = nodeScale;
    params.node.mLayoutParams.mRotation = nodeRotation;

    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeMoved(view, poster, params.node, indexOfChild(view));
    }
  }

  /**
   * Keeps only width and height from the given params; margins, gravity and node are not carried
   * over, so the result has a null node.
   */
  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return convertLayoutParams(p);
  }

  /**
   * Example at density 1 (handleRadius 20): an 800x800 poster in a 1000x400 space is
   * height-limited, so scale = (400-20)/800 = 0.475. The layout then measures itself at 2105x842
   * so that, once scaled, it fills the space again. Padding is left 652, top 21, right 653, bottom
   * 21.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (posterWidth == 0 || posterHeight == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

    float scale;
    // 按宽高比选择受限的一边进行缩放，并留出控制图标的空间
    if (widthSize * posterHeight > heightSize * posterWidth) {
      scale = (heightSize - handleRadius) / posterHeight;
    } else {
      scale = (widthSize - handleRadius) / posterWidth;
    }
    // getScaleX() still holds the previous pass's scale here, because setScaleX comes later; the
    // dash effect is rebuilt only when the scale changes or has never been built.
    if (getScaleX() != scale || dashPathEffect == null) {
      float dashWidth = dashLength / scale;
      dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashWidth}, 0);
    }

    setScaleX(scale);
    setScaleY(scale);

    // Own size in unscaled units, so that after setScaleX it covers the full given space.
    int newWidth = (int) (widthSize / scale);
    int newHeight = (int) (heightSize / scale);
    // The padding centres the poster area. Right and bottom take the remainder, so an odd leftover
    // still adds up exactly.
    int watermarkLeft = (int) ((newWidth - posterWidth) / 2f);
    int watermarkTop = (int) ((newHeight - posterHeight) / 2f);
    int watermarkRight = newWidth - posterWidth - watermarkLeft;
    int watermarkBottom = newHeight - posterHeight - watermarkTop;
    setPadding(watermarkLeft, watermarkTop, watermarkRight, watermarkBottom);

    // 子视图在这里只测量大小，位置在layout的时候按节点的排版属性处理
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams params = (PosterLayoutParams) child.getLayoutParams();
      PosterNode posterNode = params.node;
      // Each child may be at most the layout size less its node's horizontal or vertical margin.
      int childWidthSize = newWidth - posterNode.mLayoutParams.mMarginH;
      int childHeightSize = newHeight - posterNode.mLayoutParams.mMarginV;
      int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.AT_MOST);
      int childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.AT_MOST);

      measureChild(child, childWidthSpec, childHeightSpec);

      // 文字节点（类型1和4）较窄时需要加大padding以便选择，重新测量大小
      if (posterNode.mType == 1 || posterNode.mType == 4) {
        measureWithPadding(child, childWidthSpec, childHeightSpec);
      }
    }
    setMeasuredDimension(newWidth, newHeight);
  }

  /**
   * Removes the current padding before measuring, so padding from earlier passes never piles up.
   * Example at density 1, scale 0.5: content 40 wide is 20 on screen, so padding = (48-20)/2/0.5 =
   * 28 per side. That gives 96 layout units, which is 48 on screen. Wider content gets edgePadding
   * on the sides and no vertical padding.
   */
  private void measureWithPadding(View child, int childWidthSpec, int childHeightSpec) {
    float scale = getScaleX();
    int padding = 0;
    float viewWidth = (child.getMeasuredWidth() - child.getPaddingLeft() - child.getPaddingRight()) * scale;
    if (viewWidth < minTouchSize) {
      padding = (int) ((minTouchSize - viewWidth) / 2 / scale);
    } else {
      padding = edgePadding;
    }
    int verticalPadding = 0;
    float viewHeight = (child.getMeasuredHeight() - child.getPaddingTop() - child.getPaddingBottom()) * scale;
    if (viewHeight < minTouchSize) {
      verticalPadding = (int) ((minTouchSize - viewHeight) / 2 / scale);
    }
    child.setPadding(padding, verticalPadding, padding, verticalPadding);
    measureChild(child, childWidthSpec, childHeightSpec);
  }

  /**
   * Node positions are relative to the poster's top-left, so the padding that centres the poster
   * is added to each resolved left and top.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (posterWidth == 0 || posterHeight == 0) {
      super.onLayout(changed, l, t, r, b);
      return;
    }
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams params = (PosterLayoutParams) child.getLayoutParams();
      PosterNode posterNode = params.node;
      int left = getPaddingLeft() + PosterViewFactory.resolveLeft(posterNode, child.getMeasuredWidth());
      int top = getPaddingTop() + PosterViewFactory.resolveTop(posterNode, child.getMeasuredHeight());

      // 文字节点加了padding，按锚点调整位置，使文字本身仍对齐锚点
      if (posterNode.mType == 1 || posterNode.mType == 4) {
        // Anchors 0, 3 and 6 shift the box left by its left padding, and 2, 5 and 8 shift it right
        // by its right padding. Anchors 0, 1 and 2 shift it up, and 6, 7 and 8 shift it down. This
        // puts the text, not the padded box, on the edge resolveLeft/resolveTop chose.
        switch (posterNode.mLayoutParams.mAnchorPoint) {
          case 0:
          case 3:
          case 6:
            left -= child.getPaddingLeft();
            break;
          case 2:
          case 5:
          case 8:
            left += child.getPaddingRight();
            break;
          default:
            break;
        }
        switch (posterNode.mLayoutParams.mAnchorPoint) {
          case 0:
          case 1:
          case 2:
            top -= child.getPaddingTop();
            break;
          case 6:
          case 7:
          case 8:
            top += child.getPaddingBottom();
            break;
          default:
            break;
        }
      }
      child.layout(left,
          top,
          left + child.getMeasuredWidth(),
          top + child.getMeasuredHeight());
    }
  }

  /**
   * Runs the same handlers as onTouchEvent, so selection and mode tracking happen even while a
   * child holds the gesture. ACTION_DOWN is never intercepted, so a child such as a text field
   * still gets it.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!editable) {
      return super.onInterceptTouchEvent(event);
    }
    boolean intercept = false;
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        handleTouchDown(event);
        return false;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        handlePointerDown(event);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        handleTouchMove(event);
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        handleTouchUp();
        break;
      }
      default:
        break;
    }

    // Only the tap modes and TOUCH_NONE leave the gesture with the child. Every other mode moves
    // it to this layout's onTouchEvent.
    intercept = touchMode == TOUCH_DELETE || touchMode == TOUCH_EDIT
        || touchMode == TOUCH_SCALE || touchMode == TOUCH_DRAG
        || touchMode == TOUCH_PINCH;

    // 自己接管处理的时候，要把选中的文字编辑控件释放掉（不然会影响双指等触控处理）
    if (intercept) {
      clearFocusedChild();
    }
    return intercept;
  }

  private void clearFocusedChild() {
    View focusedChild = getFocusedChild();
    if (focusedChild != null) {
      focusedChild.clearFocus();
    }
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  /**
   * Returns true in every case, so touches are consumed here even when editing is off.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!editable) {
      return true;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        handleTouchDown(event);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        handleTouchMove(event);
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        handlePointerDown(event);
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        handlePointerUp(event);
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        handleTouchUp();
        break;
      }
      default:
    }
    return true;
  }

  /**
   * The icon tests run before the child hit test, so an icon lying over another child wins. Each
   * icon test that hits also narrows the selection to the child that owns the icon.
   */
  private void handleTouchDown(MotionEvent event) {
    if (touchActive) {
      return;
    }
    showOutlines = false;
    dragged = false;
    downX = lastX = event.getX();
    downY = lastY = event.getY();

    List<View> selectedViews = this.selectedViews;
    if (hitDeleteIcon(downX, downY)) {
      touchMode = TOUCH_DELETE;
    } else if (hitScaleIcon(downX, downY)) {
      touchMode = TOUCH_SCALE;
      View targetView = selectedViews.get(0);
      startScale = targetView.getScaleX();
      startRotation = targetView.getRotation();
      notifyNodeDeselected(targetView);
    } else if (hitEditIcon(downX, downY)) {
      touchMode = TOUCH_EDIT;
    } else if (!selectedViews.isEmpty() && lockedTargets) {
      touchMode = TOUCH_SINGLE_TAP;
      invalidate();
    } else {
      // Touching empty space clears both focus and selection.
      View targetView = findChildAt(downX, downY);
      if (targetView == null) {
        clearFocusedChild();
        setTargetView(targetView);
        touchMode = TOUCH_NONE;
        invalidate();
      } else if (selectedViews.contains(targetView)) {
        setTargetView(targetView);
        touchMode = TOUCH_SELECTED_TAP;
      } else {
        // A newly touched child is raised within its level. Only a real index change marks the
        // poster changed and reports a reorder. bringChildToFront also removes and re-adds the
        // view, so listeners see detach and add too.
        clearFocusedChild();
        int oldIndex = indexOfChild(targetView);
        bringChildToFront(targetView);
        int newIndex = indexOfChild(targetView);
        setTargetView(targetView);
        if (oldIndex != newIndex) {
          changed = true;
          PosterLayoutParams params = (PosterLayoutParams) targetView.getLayoutParams();
          for (OnPosterChangeListener listener : listeners) {
            listener.onChildReordered(targetView, oldIndex, newIndex, poster, params.node);
          }
        }
        touchMode = TOUCH_SINGLE_TAP;
        invalidate();
      }
    }
    // Captured for every mode, since dragNode adds the finger offset to this anchor.
    if (!selectedViews.isEmpty()) {
      PosterLayoutParams params = (PosterLayoutParams) selectedViews.get(0).getLayoutParams();
      // 拖动的起始锚点作为相对拖动的基准
      startAnchorX = params.node.mLayoutParams.mAnchorX;
      startAnchorY = params.node.mLayoutParams.mAnchorY;
    }
    touchActive = true;
  }

  /**
   * Pinch starts only when exactly two pointers are down and a selection exists; icon modes and
   * empty-space touches never turn into a pinch. Pointer ids are kept because indices can shift
   * between events.
   */
  private void handlePointerDown(MotionEvent event) {
    if (touchMode == TOUCH_NONE || touchMode == TOUCH_DELETE || touchMode == TOUCH_EDIT || touchMode == TOUCH_SCALE) {
      return;
    }
    // 已有选中目标时，双指按下进入双指缩放旋转模式
    if (event.getPointerCount() != 2 || selectedViews.isEmpty()) {
      return;
    }
    View view = selectedViews.get(0);

    primaryPointerId = event.getPointerId(0);
    pinchX1 = event.getX(0);
    pinchY1 = event.getY(0);
    secondaryPointerId = event.getPointerId(1);
    pinchX2 = event.getX(1);
    pinchY2 = event.getY(1);
    startScale = view.getScaleX();
    startRotation = view.getRotation();
    touchMode = TOUCH_PINCH;
  }

  /**
   * The loop keeps the last remaining pointer index other than the lifted one. Resetting
   * startScale and startRotation to the current transform lets the next pinch step build on what
   * has already been applied, instead of jumping back.
   */
  private void handlePointerUp(MotionEvent event) {
    if (touchMode != TOUCH_PINCH || selectedViews.isEmpty()) {
      return;
    }
    int pointerCount = event.getPointerCount();
    int actionIndex = event.getActionIndex();
    int pointerId = event.getPointerId(actionIndex);
    View view = selectedViews.get(0);
    // 抬起的是参与缩放的手指时，用其余的手指替换它
    if (pointerId == primaryPointerId) {
      for (int index = 0; index < pointerCount; index++) {
        if (index == actionIndex) {
          continue;
        }
        primaryPointerId = event.getPointerId(index);
        pinchX1 = event.getX(index);
        pinchY1 = event.getY(index);
        startScale = view.getScaleX();
        startRotation = view.getRotation();
      }
    } else if (pointerId == secondaryPointerId) {
      for (int index = 0; index < pointerCount; index++) {
        if (index == actionIndex) {
          continue;
        }
        secondaryPointerId = event.getPointerId(index);
        pinchX2 = event.getX(index);
        pinchY2 = event.getY(index);
        startScale = view.getScaleX();
        startRotation = view.getRotation();
      }
    }
  }

  /**
   * Owned modes apply the movement at once. Other modes only watch for the first move beyond
   * touchSlop on either axis: with touchSlop 8, a 10-pixel move in x sets dragged. The point where
   * that happened becomes lastX/lastY, the base that dragNode measures from.
   */
  private void handleTouchMove(MotionEvent event) {
    if (touchMode == TOUCH_SCALE) {
      clearFocusedChild();
      scaleAndRotate(event);
    } else if (touchMode == TOUCH_DRAG) {
      clearFocusedChild();
      dragNode(event);
    } else if (touchMode == TOUCH_PINCH) {
      clearFocusedChild();
      pinchNode(event);
    } else {
      if (dragged) {
        return;
      }
      float x = event.getX();
      float y = event.getY();
      float offsetX = x - downX;
      float offsetY = y - downY;
      if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
        dragged = true;
        lastX = x;
        lastY = y;

        // 按下时已选中目标（新选中或之前已选中），移动超过阈值后进入拖动
        if (touchMode == TOUCH_SINGLE_TAP || touchMode == TOUCH_SELECTED_TAP) {
          touchMode = TOUCH_DRAG;
        }
      }
    }
  }

  /**
   * touchMode is not reset here; the next handleTouchDown sets it in every branch. A delete sends
   * onNodeRemoved first, and then removeView makes onViewRemoved send onNodeDetached.
   */
  private void handleTouchUp() {
    if (touchMode == TOUCH_SELECTED_TAP) {
      if (!dragged && !selectedViews.isEmpty()) {
        clearFocusedChild();
        setTargetView(null);
        invalidate();
      }
    } else if (touchMode == TOUCH_DELETE) {
      if (!dragged && !selectedViews.isEmpty()) {
        View targetView = selectedViews.get(0);
        notifyNodeRemoved(targetView);
        removeView(targetView);
      }
    } else if (touchMode == TOUCH_EDIT) {
      if (!dragged && !selectedViews.isEmpty()) {
        notifyNodeTapped(selectedViews.get(0));
      }
    }
    touchActive = false;
  }

  private void notifyNodeSelected(View view) {
    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeSelected(view, poster, params.node, indexOfChild(view));
    }
  }

  /**
   * Listeners are told whether the tapped node is the poster's background node, as found by
   * getBackgroundNode.
   */
  private void notifyNodeTapped(View view) {
    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
    boolean bg = Objects.equals(params.node, getBackgroundNode());
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeTapped(view, poster, params.node, indexOfChild(view), bg);
    }
  }

  private void notifyNodeRemoved(View view) {
    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeRemoved(view, poster, params.node);
    }
  }

  private void notifyNodeDeselected(View view) {
    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeDeselected(view, poster, params.node);
    }
  }

  /**
   * lastX/lastY stay at the down point during a scale drag, so each step is absolute from the
   * start. Example: a finger that began 100 units from the child centre and is now 150 away gives
   * startScale * 1.5. Rotation subtracts the angle turned about the centre, kept within 360
   * degrees by %.
   */
  private void scaleAndRotate(MotionEvent event) {
    if (selectedViews.isEmpty()) {
      return;
    }
    View targetView = selectedViews.get(0);
    changed = true;

    final float centerX = (targetView.getLeft() + targetView.getRight()) / 2f;
    final float centerY = (targetView.getTop() + targetView.getBottom()) / 2f;
    float currentX = event.getX();
    float currentY = event.getY();
    double newDistance = Math.sqrt(Math.pow(currentX - centerX, 2) + Math.pow(currentY - centerY, 2));
    double oldDistance = Math.sqrt(Math.pow(lastX - centerX, 2) + Math.pow(lastY - centerY, 2));
    float newScale = startScale * (float) (newDistance / oldDistance);

    float diffAngle = (float) PosterAngleUtils.getAngleDelta(centerX, centerY, lastX, lastY, centerX, centerY, currentX, currentY);
    float newRotation = (startRotation - diffAngle) % 360;

    applyTransform(targetView, newScale, newRotation);

    invalidate();
    downX = currentX;
    downY = currentY;
  }

  /**
   * Needs control flag bit 1. Touch coordinates are already in this layout's unscaled space, so
   * offsets go straight into the anchor. Example: startAnchorX 100, slop crossed at x 210, finger
   * now at 250 gives anchor 140. requestLayout then re-places the child through onLayout.
   */
  private void dragNode(MotionEvent event) {
    if (selectedViews.isEmpty()) {
      return;
    }
    View targetView = selectedViews.get(0);
    int controlFlag = getControlFlag(targetView);
    // 1：可拖动
    if ((controlFlag & 1) == 0) {
      return;
    }
    changed = true;
    float x = event.getX();
    float y = event.getY();
    PosterLayoutParams params = (PosterLayoutParams) targetView.getLayoutParams();
    StickerLayoutParams posterNodeParams = params.node.mLayoutParams;
    posterNodeParams.mAnchorX = (int) (startAnchorX + x - lastX);
    posterNodeParams.mAnchorY = (int) (startAnchorY + y - lastY);
    downX = x;
    downY = y;
    requestLayout();
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeMoved(targetView, poster, params.node, indexOfChild(targetView));
    }
  }

  /**
   * Needs control flag bit 8. Both tracked pointers must be found by id in this event, otherwise
   * nothing changes. Example: fingers 200 apart at the start and 300 apart now, with startScale 1,
   * give scale 1.5. The rotation delta comes from the change in the line between the two fingers.
   */
  private void pinchNode(MotionEvent event) {
    if (selectedViews.isEmpty()) {
      return;
    }
    View view = selectedViews.get(0);
    int controlFlag = getControlFlag(view);
    // 8：可缩放
    if ((controlFlag & 8) == 0) {
      return;
    }
    int pointerCount = event.getPointerCount();
    if (pointerCount < 2) {
      return;
    }
    float newX1 = 0;
    float newY1 = 0;
    float newX2 = 0;
    float newY2 = 0;
    int matchTimes = 0;
    for (int index = 0; index < pointerCount; index++) {
      int handledPointerId = event.getPointerId(index);
      if (handledPointerId == primaryPointerId) {
        newX1 = event.getX(index);
        newY1 = event.getY(index);
        matchTimes++;
      } else if (handledPointerId == secondaryPointerId) {
        newX2 = event.getX(index);
        newY2 = event.getY(index);
        matchTimes++;
      }
    }
    if (matchTimes != 2) {
      return;
    }
    changed = true;
    double newDistance = Math.sqrt(Math.pow(newX1 - newX2, 2) + Math.pow(newY1 - newY2, 2));
    double oldDistance = Math.sqrt(Math.pow(pinchX1 - pinchX2, 2) + Math.pow(pinchY1 - pinchY2, 2));
    float newScale = (float) (startScale * newDistance / oldDistance);
    float diffAngle = (float) PosterAngleUtils.getAngleDelta(pinchX1, pinchY1, pinchX2, pinchY2, newX1, newY1, newX2, newY2);
    float newRotation = (startRotation - diffAngle) % 360;

    applyTransform(view, newScale, newRotation);
    invalidate();
  }

  /**
   * Searches from the top-most child down, so the visually front child wins. A uniform scale and a
   * rotation about the same centre commute, so mapping the point by 1/scale and -rotation undoes
   * the child's transform. The point can then be tested against the plain layout box.
   */
  private View findChildAt(float x, float y) {
    for (int index = getChildCount() - 1; index >= 0; index--) {
      View child = getChildAt(index);
      if (requireSticker && TextUtils.isEmpty(
          ((PosterLayoutParams) child.getLayoutParams()).node.mStickerId)) {
        continue;
      }
      int controlFlag = getControlFlag(child);
      if (controlFlag == 0) {
        continue;
      }
      float scale = child.getScaleX();
      float left = child.getLeft();
      float top = child.getTop();
      float right = child.getRight();
      float bottom = child.getBottom();
      float centerX = (left + right) / 2f;
      float centerY = (top + bottom) / 2f;
      float rotation = child.getRotation();

      // 将触摸点反向缩放、旋转到视图未变换时的坐标中，再判断是否命中
      points[0] = x;
      points[1] = y;
      Matrix matrix = buildMatrix(1 / scale, -rotation, centerX, centerY);
      matrix.mapPoints(points);
      if (points[0] >= left && points[0] <= right && points[1] >= top && points[1] <= bottom) {
        return child;
      }
    }
    return null;
  }

  /**
   * Maps the child's top-left corner through its own scale and rotation to find where
   * drawSelection put the delete icon. It then tests a square of handleSize/scale layout units
   * centred there: at scale 0.5 and density 1, that is 80 units, or 40 on screen.
   */
  private boolean hitDeleteIcon(float x, float y) {
    List<View> selectedViews = this.selectedViews;
    for (int index = selectedViews.size() - 1; index >= 0; index--) {
      View child = selectedViews.get(index);
      int controlFlag = getControlFlag(child);
      // 2：可删除
      if ((controlFlag & 2) == 0) {
        continue;
      }

      float scale = getScaleX();
      float targetScale = child.getScaleX();
      float rotation = child.getRotation();
      float left = child.getLeft();
      float top = child.getTop();
      float right = child.getRight();
      float bottom = child.getBottom();

      // 删除图标在变换后的左上角
      points[0] = left;
      points[1] = top;
      Matrix matrix = buildMatrix(targetScale, rotation, (left + right) / 2, (top + bottom) / 2);
      matrix.mapPoints(points);
      if (x >= points[0] - handleSize / scale / 2 && x <= points[0]
          + handleSize / scale / 2 && y >= points[1] - handleSize / scale / 2
          && y <= points[1] + handleSize / scale / 2) {
        setTargetView(child);
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as hitDeleteIcon, but for the bottom-right corner and control flag bit 8.
   */
  private boolean hitScaleIcon(float x, float y) {
    List<View> selectedViews = this.selectedViews;
    for (int index = selectedViews.size() - 1; index >= 0; index--) {
      View child = selectedViews.get(index);
      int controlFlag = getControlFlag(child);
      // 8：可缩放
      if ((controlFlag & 8) == 0) {
        continue;
      }
      float scale = getScaleX();
      float targetScale = child.getScaleX();
      float rotation = child.getRotation();
      float left = child.getLeft();
      float top = child.getTop();
      float right = child.getRight();
      float bottom = child.getBottom();

      // 缩放图标在变换后的右下角
      points[0] = right;
      points[1] = bottom;
      Matrix matrix = buildMatrix(targetScale, rotation, (left + right) / 2, (top + bottom) / 2);
      matrix.mapPoints(points);
      if (x >= points[0] - handleSize / scale / 2 && x <= points[0]
          + handleSize / scale / 2 && y >= points[1] - handleSize / scale / 2
          && y <= points[1] + handleSize / scale / 2) {
        setTargetView(child);
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as hitDeleteIcon, but for the top-right corner and control flag bit 4.
   */
  private boolean hitEditIcon(float x, float y) {
    List<View> selectedViews = this.selectedViews;
    // 目标被锁定时不显示编辑图标
    if (lockedTargets) {
      return false;
    }
    for (int index = selectedViews.size() - 1; index >= 0; index--) {
      View child = selectedViews.get(index);
      int controlFlag = getControlFlag(child);
      // 4：可编辑
      if ((controlFlag & 4) == 0) {
        continue;
      }
      float scale = getScaleX();
      float targetScale = child.getScaleX();
      float rotation = child.getRotation();
      float left = child.getLeft();
      float top = child.getTop();
      float right = child.getRight();
      float bottom = child.getBottom();

      // 编辑图标在变换后的右上角
      points[0] = right;
      points[1] = top;
      Matrix matrix = buildMatrix(targetScale, rotation, (left + right) / 2, (top + bottom) / 2);
      matrix.mapPoints(points);
      if (x >= points[0] - handleSize / scale / 2 && x <= points[0]
          + handleSize / scale / 2 && y >= points[1] - handleSize / scale / 2
          && y <= points[1] + handleSize / scale / 2) {
        setTargetView(child);
        return true;
      }
    }
    return false;
  }

  /**
   * Children are clipped to the poster rectangle, but outlines and handles are drawn after the
   * clip is restored, so they may extend into the padding.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (posterWidth == 0 || posterHeight == 0) {
      super.dispatchDraw(canvas);
      return;
    }
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int right = x + posterWidth;
    int bottom = y + posterHeight;

    if (!hideBackground) {
      int save = canvas.save();
      canvas.clipRect(x, y, right, bottom);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(posterBackgroundColor);
      canvas.drawRect(x, y, right, bottom, paint);
      super.dispatchDraw(canvas);
      canvas.restoreToCount(save);
    }

    drawOutlines(canvas);
    for (View view : selectedViews) {
      drawSelection(canvas, view);
    }
  }

  /**
   * Skips children with control flag 0 and nodes marked mIsGuideFocus.
   */
  private void drawOutlines(Canvas canvas) {
    if (!showOutlines) {
      return;
    }
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams params = (PosterLayoutParams) child.getLayoutParams();
      int controlFlag = getControlFlag(child);
      if (controlFlag != 0 && !params.node.mLayoutParams.mIsGuideFocus) {
        drawViewOutline(child, canvas);
      }
    }
  }

  /**
   * Icons sit on the same transformed corners the hit tests use: delete top-left, edit top-right,
   * scale bottom-right. Each icon is handleRadius on screen, half the hit square. At density 1 and
   * scale 0.5, halfSize = 20/0.5/2 = 20 layout units.
   */
  private void drawSelection(Canvas canvas, View view) {
    if (view == null) {
      return;
    }
    drawViewOutline(view, canvas);
    // 图标随目标缩放旋转到对应的角上，大小按整体缩放反向调整
    float scale = getScaleX();
    float rotation = view.getRotation();
    float targetScale = view.getScaleX();
    float left = view.getLeft();
    float top = view.getTop();
    float right = view.getRight();
    float bottom = view.getBottom();
    float centerX = (left + right) / 2f;
    float centerY = (top + bottom) / 2f;

    int controlFlag = getControlFlag(view);
    if (deleteIcon != null) {
      if ((controlFlag & 2) != 0) {
        int halfSize = (int) (handleRadius / scale / 2);
        points[0] = left;
        points[1] = top;
        Matrix matrix = buildMatrix(targetScale, rotation, centerX, centerY);
        matrix.mapPoints(points);
        deleteIcon.setBounds((int) (points[0] - halfSize), (int) (points[1] - halfSize),
            (int) (points[0] + halfSize), (int) (points[1] + halfSize));
        deleteIcon.draw(canvas);
      }
    }
    if (editIcon != null) {
      if ((controlFlag & 4) != 0 && !lockedTargets) {
        int halfSize = (int) (handleRadius / scale / 2);
        points[0] = right;
        points[1] = top;
        Matrix matrix = buildMatrix(targetScale, rotation, centerX, centerY);
        matrix.mapPoints(points);
        editIcon.setBounds((int) (points[0] - halfSize), (int) (points[1] - halfSize),
            (int) (points[0] + halfSize), (int) (points[1] + halfSize));
        editIcon.draw(canvas);
      }
    }
    if (scaleIcon != null) {
      if ((controlFlag & 8) != 0) {
        int halfSize = (int) (handleRadius / scale / 2);
        points[0] = right;
        points[1] = bottom;
        Matrix matrix = buildMatrix(targetScale, rotation, centerX, centerY);
        matrix.mapPoints(points);
        scaleIcon.setBounds((int) (points[0] - halfSize), (int) (points[1] - halfSize),
            (int) (points[0] + halfSize), (int) (points[1] + halfSize));
        scaleIcon.draw(canvas);
      }
    }
  }

  /**
   * Resets and returns the one shared matrix, so each caller must finish mapping before the next
   * call.
   */
  private Matrix buildMatrix(float scale, float rotation, float centerX, float centerY) {
    matrix.reset();
    matrix.setScale(scale, scale, centerX, centerY);
    matrix.postRotate(rotation, centerX, centerY);
    return matrix;
  }

  /**
   * Maps all four corners through the child's scale and rotation and joins them into a closed
   * path, so the outline follows a rotated box. The path effect is cleared afterwards so later
   * fills are not dashed.
   */
  private void drawViewOutline(View view, Canvas canvas) {
    float left = view.getLeft();
    float top = view.getTop();
    float right = view.getRight();
    float bottom = view.getBottom();
    float centerX = (left + right) / 2f;
    float baseScale = view.getScaleX();
    float centerY = (top + bottom) / 2f;
    float rotation = view.getRotation();
    Matrix matrix = buildMatrix(baseScale, rotation, centerX, centerY);

    points[0] = left;
    points[1] = top;
    matrix.mapPoints(points);
    path.reset();
    path.moveTo(points[0], points[1]);

    points[0] = right;
    points[1] = top;
    matrix.mapPoints(points);
    path.lineTo(points[0], points[1]);

    points[0] = right;
    points[1] = bottom;
    matrix.mapPoints(points);
    path.lineTo(points[0], points[1]);

    points[0] = left;
    points[1] = bottom;
    matrix.mapPoints(points);
    path.lineTo(points[0], points[1]);

    path.close();

    float scale = getScaleX();

    paint.setColor(borderColor);
    // 线宽除以整体缩放，使屏幕上的边框宽度保持不变
    paint.setStrokeWidth(borderWidth / scale);
    paint.setStyle(Paint.Style.STROKE);
    paint.setPathEffect(dashPathEffect);
    canvas.drawPath(path, paint);
    paint.setPathEffect(null);
  }

  /**
   * Also turns editing off; setPoster calls this, so editing has to be enabled again after each
   * setPoster.
   */
  public void clearPoster() {
    selectedViews.clear();
    showOutlines = true;
    poster = null;
    setPosterBackgroundColor(Color.TRANSPARENT);
    removeAllViews();
    changed = false;
    hideBackground = false;
    editable = false;
    invalidate();
  }

  /**
   * Only a real size change triggers a new layout pass.
   */
  public void setPosterSize(int w, int h) {
    if (posterWidth == w && posterHeight == h) {
      return;
    }
    posterWidth = w;
    posterHeight = h;
    requestLayout();
  }

  public void setPosterBackgroundColor(int color) {
    if (posterBackgroundColor == color) {
      return;
    }
    posterBackgroundColor = color;
    invalidate();
  }

  /**
   * The level is read from the child's current layout params, not from the params argument.
   * Example: levels [0,0,1,1,2], adding a level-1 child with index -1 gives index 4, just before
   * the level-2 child. With index 1 it gives 1 + 1 = 2, since the lower bound is the index of the
   * last lower-level child.
   */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    int level = getNodeLevel(child);
    int lastChildIndex = getChildCount() - 1;
    // 按节点层级插入：更高层级的节点始终在后面
    int addCloseLowerLevelChildIndex = 0;
    int addCloseHigherLevelChildIndex = lastChildIndex + 1;
    for (int childIndex = 0; childIndex < lastChildIndex + 1; childIndex++) {
      if (getNodeLevel(getChildAt(childIndex)) < level) {
        addCloseLowerLevelChildIndex = childIndex;
      } else {
        break;
      }
    }
    for (int childIndex = lastChildIndex; childIndex >= 0; childIndex--) {
      if (getNodeLevel(getChildAt(childIndex)) > level) {
        addCloseHigherLevelChildIndex = childIndex;
      } else {
        break;
      }
    }
    if (index >= 0 && index < addCloseHigherLevelChildIndex) {
      index += addCloseLowerLevelChildIndex;
    } else {
      index = addCloseHigherLevelChildIndex;
    }
    super.addView(child, index, params);
  }

  /**
   * The index given to listeners is the position after the level-based insertion.
   */
  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    PosterLayoutParams params = (PosterLayoutParams) child.getLayoutParams();

    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeAdded(child, poster, params.node, indexOfChild(child));
    }

    changed = true;
  }

  /**
   * Drops the view from the selection so drawing and touch handling never act on a detached child.
   */
  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    if (selectedViews.contains(child)) {
      selectedViews.remove(child);
    }

    PosterLayoutParams params = (PosterLayoutParams) child.getLayoutParams();
    for (OnPosterChangeListener listener : listeners) {
      listener.onNodeDetached(child, params.node);
    }

    changed = true;
  }

  /**
   * Raises a child only when the next child shares its level. Removing and re-adding puts it last
   * among its level through addView's ordering. removeView also drops it from selectedViews, which
   * is why it is reselected.
   */
  @Override
  public void bringChildToFront(View child) {
    int index = indexOfChild(child);
    if (index < getChildCount() - 1) {
      int level = getNodeLevel(child);
      // 不跨层级提升
      if (level != getNodeLevel(getChildAt(index + 1))) {
        return;
      }
      // 移除时会取消选中，重新添加后恢复选中
      boolean needReselect = selectedViews.contains(child);
      removeView(child);
      addView(child);
      if (needReselect) {
        setTargetView(child);
      }
    }
  }

  /**
   * 获取对应view底层节点的排版属性中设置的节点层级
   *
   * @param view 视图view
   * @return nodeLayoutParams中节点的层级
   */
  private int getNodeLevel(View view) {
    // Params of another type, or none, count as level 0.
    ViewGroup.LayoutParams childLayoutParams = view.getLayoutParams();
    if (childLayoutParams instanceof PosterLayoutParams) {
      PosterLayoutParams nodeLayoutParams = (PosterLayoutParams) childLayoutParams;
      return nodeLayoutParams.node.mLayoutParams.mLevel;
    }
    return 0;
  }

  /**
   * 获取对应view底层节点的排版属性中设置的节点可操作类型，
   * 默认可拖动、删除、缩放、编辑
   *
   * @param view 视图view
   * @return nodeLayoutParams中节点的可操作类型flag
   */
  private int getControlFlag(View view) {
    // The return value 15 sets all four bits used elsewhere: 1, 2, 4 and 8. A child whose flag is
    // 0 gets no outline and is skipped by findChildAt.
    ViewGroup.LayoutParams childLayoutParams = view.getLayoutParams();
    if (childLayoutParams instanceof PosterLayoutParams) {
      PosterLayoutParams nodeLayoutParams = (PosterLayoutParams) childLayoutParams;
      return nodeLayoutParams.node.mLayoutParams.mControlFlag;
    }
    return 15;
  }

  /**
   * Returning false for other params types makes ViewGroup pass them through
   * generateLayoutParams(LayoutParams), which yields a params object with no node.
   */
  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof PosterLayoutParams && super.checkLayoutParams(p);
  }

  protected PosterLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
    return new PosterLayoutParams(p.width, p.height);
  }

  @Override
  public PosterLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new PosterLayoutParams(getContext(), attrs);
  }

  @Override
  protected PosterLayoutParams generateDefaultLayoutParams() {
    return new PosterLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public int getGifNodeCount() {
    int count = 0;
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      PosterLayoutParams lp = (PosterLayoutParams) getChildAt(index).getLayoutParams();
      if (lp.node.mType == 3) {
        count++;
      }
    }
    return count;
  }

  /**
   * Leaves at most one selected view; null clears the selection.
   */
  public void setTargetView(View view) {
    showOutlines = false;
    selectedViews.clear();
    if (view != null) {
      selectedViews.add(view);
    }
    invalidate();
  }

  public void setTargetDeleteIcon(Drawable drawable) {
    deleteIcon = drawable;
    invalidate();
  }

  public void setTargetEditIcon(Drawable drawable) {
    editIcon = drawable;
    invalidate();
  }

  public void setTargetScaleIcon(Drawable drawable) {
    scaleIcon = drawable;
    invalidate();
  }

  /**
   * The flag is stored as lockedTargets, and the selected views get it as their enabled state.
   */
  public void setTargetsEnabled(boolean targetsEnabled) {
    lockedTargets = targetsEnabled;
    for (View view : selectedViews) {
      view.setEnabled(targetsEnabled);
    }
  }

  public void setStickerOnly(boolean stickerOnly) {
    requireSticker = stickerOnly;
  }

  /**
   * Rebuilds the node list in child order, so z-order changes carry over. The node objects are the
   * ones the views hold, so drags and transforms are already in them. The internal copy itself is
   * returned.
   */
  public Poster getPoster() {
    if (poster == null || poster.mPosterLayoutInfo == null) {
      return poster;
    }
    List<PosterNode> nodes = poster.mPosterLayoutInfo.mNodes;
    if (!CollectionUtils.isEmpty(nodes)) {
      nodes.clear();
    }
    int nodeCount = getChildCount();
    for (int index = 0; index < nodeCount; index++) {
      View view = getChildAt(index);
      PosterLayoutParams lp = (PosterLayoutParams) view.getLayoutParams();
      nodes.add(lp.node);
    }
    return poster;
  }

  /**
   * Works on poster.copy() rather than the argument. Nodes of an unlisted type get no view, so a
   * later getPoster leaves them out. Adding views fires onNodeAdded and sets changed, which is
   * cleared at the end.
   */
  public void setPoster(Poster poster) {
    clearPoster();
    if (poster == null || poster.mPosterLayoutInfo == null) {
      return;
    }
    this.poster = poster.copy();
    PosterLayoutInfo layoutInfo = this.poster.mPosterLayoutInfo;
    setPosterSize(layoutInfo.mWidth, layoutInfo.mHeight);
    setPosterBackgroundColor(layoutInfo.mBackgroundColor);

    if (CollectionUtils.isEmpty(layoutInfo.mNodes)) {
      return;
    }
    for (PosterNode node : layoutInfo.mNodes) {
      View childView = null;
      switch (node.mType) {
        case 0: {
          childView = createImageView(node);
          break;
        }
        case 1: {
          childView = createTextView(node);
          break;
        }
        case 2: {
          childView = createShapeView(node);
          break;
        }
        case 3: {
          // gif节点按图片视图创建
          childView = createImageView(node);
          break;
        }
        case 4: {
          if (TextUtils.isEmpty(node.mText)) {
            // Type-4 text nodes with no text get one from PoemRotator before their view is built.
            node.mText = PoemRotator.nextPoem(this.poster.mId, node);
          }
          childView = createTextView(node);
          break;
        }
        default:
          break;
      }
      // Nodes marked mIsGuideFocus start selected; one poster can preselect several.
      if (node.mLayoutParams.mIsGuideFocus && childView != null) {
        selectedViews.add(childView);
      }
    }
    changed = false;
  }

  /**
   * Builds and adds a new view for the node instead of looking up an existing one, then selects
   * it. Types other than 0, 1 and 3 are ignored.
   */
  public void selectNode(PosterNode node) {
    View view = null;
    switch (node.mType) {
      case 1: {
        view = createTextView(node);
        break;
      }
      case 0:
      case 3: {
        view = createImageView(node);
        break;
      }
      default:
        break;
    }
    if (view != null) {
      setTargetView(view);
      view.requestFocus();
      hideKeyboard();
    }
  }

  // 按节点查找对应视图，重新绑定数据并通知节点变化
  public void refreshNode(PosterNode posterNode) {
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams lp = (PosterLayoutParams) child.getLayoutParams();
      if (!Objects.equals(lp.node, posterNode)) {
        continue;
      }

      PosterViewFactory.bindView(child, poster, posterNode);
      for (OnPosterChangeListener listener : listeners) {
        listener.onNodeMoved(child, poster, posterNode, index);
      }
      break;
    }
    changed = true;
  }

  /**
   * Removing the view fires onViewRemoved, which updates the selection and notifies
   * onNodeDetached.
   */
  public void removeNode(PosterNode posterNode) {
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams lp = (PosterLayoutParams) child.getLayoutParams();
      if (Objects.equals(lp.node, posterNode)) {
        removeView(child);
        break;
      }
    }
  }

  /**
   * The cast assumes PosterViewFactory returns a KwaiImageView for image and gif nodes.
   */
  private View createImageView(PosterNode node) {
    KwaiImageView view = (KwaiImageView) PosterViewFactory.createView(poster, node);
    addView(view);
    return view;
  }

  private View createShapeView(PosterNode node) {
    View view = PosterViewFactory.createView(poster, node);
    addView(view);
    return view;
  }

  /**
   * The watcher marks the poster changed after any text change, including setText calls made in
   * refreshTextNodes.
   */
  private TextView createTextView(PosterNode node) {
    TextView view = (TextView) PosterViewFactory.createView(poster, node);
    view.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        changed = true;
      }
    });
    addView(view);
    return view;
  }

  /**
   * Gives each type-4 node a new poem, creating its view if missing, and selects all of them. Only
   * existing views report onNodeMoved, since new ones were already reported through onNodeAdded.
   */
  public void refreshTextNodes() {
    if (poster == null || poster.mPosterLayoutInfo == null || !editable) {
      return;
    }
    List<PosterNode> nodes = poster.mPosterLayoutInfo.mNodes;
    if (CollectionUtils.isEmpty(nodes)) {
      return;
    }
    setTargetView(null);
    for (PosterNode node : nodes) {
      if (node.mType == 4) {
        boolean exist = true;
        TextView view = (TextView) findViewForNode(node);
        if (view == null) {
          exist = false;
          view = createTextView(node);
        }
        view.setText(PoemRotator.nextPoem(poster.mId, node));
        if (exist) {
          for (OnPosterChangeListener listener : listeners) {
            listener.onNodeMoved(view, poster, node, indexOfChild(view));
          }
        }
        selectedViews.add(view);
        changed = true;
      }
    }
  }

  /**
   * Replaces the selection with the background node's view, if there is one, and reports it as
   * selected.
   */
  public void selectBackgroundNode() {
    if (poster == null || poster.mPosterLayoutInfo == null || !editable) {
      return;
    }
    List<PosterNode> nodes = poster.mPosterLayoutInfo.mNodes;
    if (CollectionUtils.isEmpty(nodes)) {
      return;
    }
    setTargetView(null);
    PosterNode backgroundNode = getBackgroundNode();
    if (backgroundNode == null) {
      return;
    }
    View view = findViewForNode(backgroundNode);
    if (view == null) {
      return;
    }
    selectedViews.add(view);
    notifyNodeSelected(view);
    changed = true;
  }

  /**
   * Returns the first type-0 node whose control flag is exactly 4. It returns null when editing is
   * off, so onNodeTapped then gets background false.
   */
  private PosterNode getBackgroundNode() {
    if (poster == null || poster.mPosterLayoutInfo == null || !editable) {
      return null;
    }
    // 背景节点：类型0且只可编辑
    for (PosterNode node : poster.mPosterLayoutInfo.mNodes) {
      if (node.mType == 0
          && node.mLayoutParams.mControlFlag == 4) {
        return node;
      }
    }
    return null;
  }

  public boolean isChanged() {
    return changed;
  }

  /**
   * Matching uses Objects.equals, so it follows PosterNode.equals and returns the first match.
   */
  public View findViewForNode(PosterNode posterNode) {
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      PosterLayoutParams lp = (PosterLayoutParams) child.getLayoutParams();
      if (Objects.equals(lp.node, posterNode)) {
        return child;
      }
    }
    return null;
  }

  /**
   * When false, interception defers to FrameLayout and onTouchEvent consumes touches without
   * acting on them.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void addListener(OnPosterChangeListener listener) {
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
  }

  public void removeListener(OnPosterChangeListener listener) {
    listeners.remove(listener);
  }

  public void setClear(boolean clear) {}

  /**
   * Every callback has an empty default, so a listener overrides only what it needs. A delete via
   * the icon sends onNodeRemoved and then onNodeDetached.
   */
  public interface OnPosterChangeListener {
    default void onNodeAdded(View view, Poster poster, PosterNode posterNode, int index) {
    }

    default void onChildReordered(View child, int oldIndex, int newIndex, Poster poster,
        PosterNode posterNode) {
    }

    default void onNodeMoved(View view, Poster poster, PosterNode posterNode, int index) {
    }

    default void onNodeRemoved(View view, Poster poster, PosterNode posterNode) {
    }

    default void onNodeDetached(View view, PosterNode posterNode) {
    }

    default void onNodeTapped(View view, Poster poster, PosterNode posterNode, int index,
        boolean background) {
    }

    default void onNodeSelected(View view, Poster poster, PosterNode posterNode, int index) {
    }

    default void onNodeDeselected(View view, Poster poster, PosterNode posterNode) {
    }
  }
}
