package com.dalrario.kwik.mvedit.essay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.essay.render.EssayRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.CircleRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.ClipRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.EraseRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.GradientRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.MaskEraseRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.OutlineSweepRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.ShapeOutlineRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.SlideUpRenderer;
import com.dalrario.kwik.mvedit.essay.renderer.TyperRenderer;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The essay lines laid over the MV preview, one Essay per template style. Each line follows the
 * player's time: its progress runs from 0 to 1 over the line's time span.
 */
public class MVEssayPreviewView extends FrameLayout {

  /**
   * Makes a still view of the preview area, or null when there is none.
   */
  public interface PlaceholderCreator {
    View create();
  }

  private final List<EssayTemplateItem> templates = new ArrayList<>();
  private final List<Essay> essays = new ArrayList<>();
  private PlaceholderCreator placeholderCreator;
  private MediaEditor player;

  private final MediaEditor.EditSessionListener timeListener = new MediaEditor.EditSessionListener() {
    @Override
    public void onTimeUpdate(PreviewPlayer player, double pos) {
      super.onTimeUpdate(player, pos);
      post(() -> setTime(pos));
    }
  };

  public MVEssayPreviewView(Context context) {
    super(context);
  }

  public MVEssayPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * A disabled view hides its lines; it keeps them, so enabling shows them again.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setVisibility(enabled ? VISIBLE : INVISIBLE);
  }

  public void setPlaceholderCreator(PlaceholderCreator creator) {
    placeholderCreator = creator;
  }

  /**
   * Replaces the lines with one empty line per style; the texts come with setEssayTexts.
   */
  public void setEssays(List<EssayTemplateItem> items, MVTemplate template) {
    removeAllViews();
    templates.clear();
    essays.clear();
    if (items == null) {
      return;
    }
    for (EssayTemplateItem item : items) {
      Essay essay = new Essay(getContext());
      EssayTemplateItem.ViewParams params = item.mViewParams != null ? item.mViewParams : new EssayTemplateItem.ViewParams();
      essay.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.mTextSize);
      essay.setTextColor(params.mTextColor);
      essay.setRenderer(createRenderer(params.mRenderer), item.mRenderParams);
      templates.add(item);
      essays.add(essay);
      addView(essay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    requestLayout();
  }

  /**
   * Texts go to the lines in order; lines past the end of the list are cleared.
   */
  public void setEssayTexts(List<String> texts) {
    for (int i = 0; i < essays.size(); i++) {
      essays.get(i).setText(texts != null && i < texts.size() ? texts.get(i) : "");
    }
  }

  /**
   * Follows the time of this player from now on, instead of the one set before.
   */
  public void setEditPlayer(MediaEditor editor) {
    if (player != null) {
      player.removeListener(timeListener);
    }
    player = editor;
    if (player != null) {
      player.addListener(timeListener);
      setTime(player.getCurrentTime());
    }
  }

  /**
   * Progress is 0 before a line's start and 1 after its end; a line with no span is always at 1.
   */
  void setTime(double seconds) {
    for (int i = 0; i < essays.size(); i++) {
      EssayTemplateItem.ViewParams params = templates.get(i).mViewParams;
      float progress = 1f;
      if (params != null && params.mEndTime > params.mStartTime) {
        progress = (float) ((seconds - params.mStartTime) / (params.mEndTime - params.mStartTime));
        progress = Math.max(0f, Math.min(1f, progress));
      }
      essays.get(i).setProgress(progress);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    for (int i = 0; i < essays.size(); i++) {
      Essay essay = essays.get(i);
      EssayTemplateItem.ViewParams params = templates.get(i).mViewParams;
      int x = params != null ? (int) (params.mLeft * width) : 0;
      int y = params != null ? (int) (params.mTop * height) : 0;
      essay.layout(x, y, x + essay.getMeasuredWidth(), y + essay.getMeasuredHeight());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    for (int i = 0; i < essays.size(); i++) {
      EssayTemplateItem.ViewParams params = templates.get(i).mViewParams;
      float fraction = params != null && params.mWidth > 0 ? params.mWidth : 1f;
      essays.get(i).measure(MeasureSpec.makeMeasureSpec((int) (width * fraction), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
  }

  /**
   * An unknown or missing name gives no renderer, so the line is drawn as plain text.
   */
  static EssayRenderer createRenderer(String name) {
    if (name == null) {
      return null;
    }
    switch (name) {
      case "typer":
        return new TyperRenderer();
      case "slideUp":
        return new SlideUpRenderer();
      case "clip":
        return new ClipRenderer();
      case "circle":
        return new CircleRenderer();
      case "erase":
        return new EraseRenderer();
      case "maskErase":
        return new MaskEraseRenderer();
      case "gradient":
        return new GradientRenderer();
      case "outlineSweep":
        return new OutlineSweepRenderer();
      case "shapeOutline":
        return new ShapeOutlineRenderer();
      default:
        return null;
    }
  }
}
