// Stand-in for the ReadMoreTextView widget (the library is not served): a text view that, past its
// max lines, cuts the text and ends it with an ellipsis span, and once expanded shows the whole
// text followed by a collapse span. Clicking a cut text expands it; clicking again collapses it.
package com.lsjwzh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {

  /** A span drawn as its label; subclasses draw it their own way. */
  public static class ReadMoreSpan extends ReplacementSpan {
    private final String label;

    public ReadMoreSpan(String label) {
      this.label = label;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
      return (int) Math.ceil(paint.measureText(label));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
        int y, int bottom, Paint paint) {
      canvas.drawText(label, x, y, paint);
    }
  }

  /** Settings for the layout of the collapsed or the expanded text. */
  public static class LayoutConfig {
    int breakStrategy = Layout.BREAK_STRATEGY_SIMPLE;

    public LayoutConfig setBreakStrategy(int breakStrategy) {
      this.breakStrategy = breakStrategy;
      return this;
    }
  }

  private static final String PLACEHOLDER = "\uFFFC";
  private ReadMoreSpan ellipsisSpan = new ReadMoreSpan("...");
  private ReadMoreSpan collapseSpan;
  private CharSequence fullText = "";
  private int collapsedLines;
  private boolean expanded;
  private boolean cut;
  private boolean updating;

  public ReadMoreTextView(Context context) {
    this(context, null);
  }

  public ReadMoreTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    collapsedLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
    setMaxLines(Integer.MAX_VALUE);
    super.setOnClickListener(v -> {
      if (expanded) {
        collapse();
      } else if (cut) {
        expand();
      }
    });
  }

  public void setCustomEllipsisSpan(ReadMoreSpan span) {
    ellipsisSpan = span;
    requestLayout();
  }

  public void setCustomCollapseSpan(ReadMoreSpan span) {
    collapseSpan = span;
    requestLayout();
  }

  public Layout getTextLayout() {
    return getLayout();
  }

  public TextPaint getTextPaint() {
    return getPaint();
  }

  /** Width in pixels that the text takes with this view's paint. */
  public float measureTextWidth(String text) {
    return getPaint().measureText(text);
  }

  public void expand() {
    expanded = true;
    showText();
  }

  public void collapse() {
    expanded = false;
    showText();
  }

  /** Hook for subclasses: settings of the collapsed layout. */
  protected void onConfigureCollapsedLayout(LayoutConfig config) {
  }

  /** Hook for subclasses: settings of the expanded layout. */
  protected void onConfigureExpandedLayout(LayoutConfig config) {
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (!updating) {
      fullText = text == null ? "" : text;
      expanded = false;
      cut = false;
    }
    super.setText(text, type);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (!expanded && !cut && getLayout() != null && getLayout().getLineCount() > collapsedLines) {
      cut = true;
      showText();
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  private void showText() {
    LayoutConfig config = new LayoutConfig();
    if (expanded) {
      onConfigureExpandedLayout(config);
    } else {
      onConfigureCollapsedLayout(config);
    }
    setBreakStrategy(config.breakStrategy);
    SpannableStringBuilder shown = new SpannableStringBuilder();
    ReadMoreSpan span = null;
    if (expanded) {
      shown.append(fullText);
      span = collapseSpan;
    } else if (cut && getLayout() != null) {
      Layout layout = getLayout();
      int last = collapsedLines - 1;
      int end = layout.getLineEnd(last);
      float room = layout.getWidth() - ellipsisSpan.getSize(getPaint(), PLACEHOLDER, 0, 1, null);
      while (end > layout.getLineStart(last)
          && getPaint().measureText(fullText, layout.getLineStart(last), end) > room) {
        end--;
      }
      while (end > 0 && Character.isWhitespace(fullText.charAt(end - 1))) {
        end--;
      }
      shown.append(fullText.subSequence(0, end));
      span = ellipsisSpan;
    } else {
      shown.append(fullText);
    }
    if (span != null) {
      int start = shown.length();
      shown.append(PLACEHOLDER);
      shown.setSpan(span, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    updating = true;
    super.setText(shown, BufferType.SPANNABLE);
    updating = false;
  }
}
