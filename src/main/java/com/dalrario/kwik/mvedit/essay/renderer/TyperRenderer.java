/*
 * Types the text one code point at a time between getStartProgress and getEndProgress, giving each
 * code point an equal slice of that span. Code points whose slice has passed are drawn opaque, and
 * the current one fades in with an alpha set by how far progress is into its slice. After the end
 * the whole text is drawn opaque; before the start it is not drawn. Drawing walks the view's
 * Layout line by line and maps char offsets to code point indices so that a surrogate pair counts
 * as one, and each run is stroked first, then filled.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.Log;

import com.dalrario.kwik.mvedit.essay.TextStrokeUtils;
import com.dalrario.kwik.mvedit.essay.render.BaseRenderer;
import com.dalrario.util.StringUtils3;

import java.util.Arrays;

/**
 * 逐字打印文字
 */
public class TyperRenderer extends BaseRenderer {
    /**
     * binarySearch needs this table to stay in ascending order.
     */
    private static final char[] combiningMarks = new char[] {
            '\u0900', '\u0901', '\u0902', '\u0903', '\u093A', '\u093B', '\u093C', '\u093D',
            '\u093E', '\u093F', '\u0940', '\u0941', '\u0942', '\u0943', '\u0944', '\u0945',
            '\u0946', '\u0947', '\u0948', '\u0949', '\u094A', '\u094B', '\u094C', '\u094D',
            '\u094E', '\u094F', '\u0951', '\u0952', '\u0953', '\u0954', '\u0955', '\u0956',
            '\u0957', '\u0962', '\u0963', '\u0970', '\u0971'
    };

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Log.i("MVEssayTyperRenderer", "progress = " + getProgress());

        if (getProgress() >= getStartProgress() && getProgress() <= getEndProgress()) {
            drawTyped(canvas);
        }
        else if (getProgress() > getEndProgress()) {
            getPaint().setAlpha(255);
            drawTextWithStroke(canvas);
        }
    }

    private void drawTyped(Canvas canvas) {
        String string = StringUtils3.toStringOrEmpty(getView().getText());
        int glyphCount = string.codePointCount(0, string.length());
        float animationDuration = getEndProgress() - getStartProgress();
        // With empty text glyphCount is 0 and this becomes infinite, so lineProgress works out to
        // -1 and nothing is drawn.
        float letterDuration = animationDuration / glyphCount;

        canvas.save();
        // Layout x positions start at the text area, so the canvas is shifted by the left compound
        // padding.
        canvas.translate(getView().getCompoundPaddingLeft(), 0);

        Layout layout = getView().getLayout();
        int maxLines = Math.min(layout.getLineCount(), getView().getMaxLines());

        for (int line = 0; line < maxLines; line ++) {
            // 一条线
            float lineX = layout.getLineLeft(line);
            float lineY = layout.getLineTop(line) + getView().getBaseline();

            // 包含起止的字符计数
            int lineStartGlyph = toCodePointIndex(string, layout.getLineStart(line));
            int lineEndGlyph = toCodePointIndex(string, layout.getLineEnd(line));

            // 当前进度下已完全显示的最后一个字符索引
            int lineProgress = (int)Math.floor((getProgress() - getStartProgress()) / letterDuration);
            // lineProgress is the index of the last fully shown code point. Example: 10 code
            // points over 0 to 0.5 give slices of 0.05; at progress 0.12 the floor is 2, so code
            // points 0 and 1 are opaque and code point 2 fades in at alpha (0.12 - 0.10) / 0.05 *
            // 255 = 102.
            --lineProgress;

            // 进度还没到这一行，后面的行也不用画
            if (lineProgress + 1 < lineStartGlyph) {
                // Lines are in text order, so once a line starts after the fading code point, no
                // later line has begun either.
                break;
            }

            float offset = 0;

            // 画一行完全的字符，完全没有透明度
            if (lineProgress + 1 > lineStartGlyph) {
                int glyphStart = toCharStart(string, lineStartGlyph);
                int glyphEnd = toCharEnd(string, lineProgress);
                // toCharEnd points just past the last shown code point; the clamp ends the run at
                // the line's end once typing has moved into a later line.
                glyphEnd = Math.min(glyphEnd, toCharStart(string, lineEndGlyph));

                CharSequence runSequence = string.subSequence(glyphStart, glyphEnd);

                // 画字符，有描边的话先画描边
                getPaint().setAlpha(255);
                drawRunWithStroke(canvas, runSequence, 0, runSequence.length(), lineX, lineY);

                // The measured width of the opaque run places the fading code point right after
                // it.
                offset = getPaint().measureText(String.valueOf(runSequence));
            }

            // 画残缺字符的渐隐的将要出现的字符
            if (lineProgress + 1 < lineEndGlyph) {
                char firstShowChar = string.charAt(toCharStart(string, lineProgress + 1));
                // This leaves the whole loop, so later lines are skipped for this frame too.
                if(Arrays.binarySearch(combiningMarks, firstShowChar) > 0){
                    // 遇到组合码，跳出循环，表示组合码不能单独显示，需要和对应的字符一起显示
                    break;
                }
                // progress : [start,end]
                // progress - start : [0,end - start]
                int alpha = (int)((getProgress() - getStartProgress() - (lineProgress + 1) * letterDuration) / letterDuration * 255);
                alpha = Math.max(Math.min(alpha, 255), 0);

                getPaint().setAlpha(alpha);
                int glyphStart = toCharStart(string, lineProgress + 1);
                int glyphEnd = toCharEnd(string, lineProgress + 1);

                // 画字符，有描边的话先画描边
                drawRunWithStroke(canvas, string.substring(glyphStart, glyphEnd), 0, glyphEnd - glyphStart,
                        lineX + offset, lineY);
            }
        }

        canvas.restore();
    }

    /**
     * Strokes first, then fills over the stroke, both with the caller's alpha. setColor replaces
     * alpha, so alpha is reapplied after each colour change, and style, colour and width are put
     * back for the fill pass.
     */
    private void drawRunWithStroke(Canvas canvas, CharSequence text, int start, int count, float x, float y) {
        if (!hasStroke()) {
            drawRun(canvas, text, start, count, x, y);
            return;
        }

        Paint.Style style = getPaint().getStyle();
        int color = getPaint().getColor();
        int alpha = getPaint().getAlpha();
        float width = getPaint().getStrokeWidth();

        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setColor(getStyle().mStrokeColor);
        getPaint().setStrokeWidth(TextStrokeUtils.toPixels(getStyle().mStrokeWidth));
        getPaint().setAlpha(alpha);
        drawRun(canvas, text, start, count, x, y);

        getPaint().setStyle(style);
        getPaint().setColor(color);
        getPaint().setStrokeWidth(width);
        getPaint().setAlpha(alpha);
        drawRun(canvas, text, start, count, x, y);
    }

    private void drawRun(Canvas canvas, CharSequence text, int start, int count, float x, float y) {
        canvas.drawText(text, start, count, x, y, getPaint());
    }

    /**
     * Maps a char offset to the index of the code point that starts there, or to the code point
     * count at or past the end. For a string whose second code point is a surrogate pair, char
     * offset 3 maps to code point 2.
     */
    private int toCodePointIndex(String s, int charIndex) {
        if (charIndex >= s.length()) {
            return s.codePointCount(0, s.length());
        }
        else {
            return s.codePointCount(0, s.offsetByCodePoints(charIndex, 1)) - 1;
        }
    }

    private int toCharStart(String s, int glyphIndex) {
        if (glyphIndex <= 0) {
            return 0;
        } else {
            int glyphCount = s.codePointCount(0, s.length());
            if (glyphIndex >= glyphCount) {
                return s.length();
            } else {
                return s.offsetByCodePoints(0, glyphIndex);
            }
        }
    }

    /**
     * Returns the char offset just past the given code point, the string length for the last code
     * point or beyond, and -1 for a negative index.
     */
    private int toCharEnd(String s, int glyphIndex) {
        if (glyphIndex < 0) {
            return -1;
        }
        int glyphCount = s.codePointCount(0, s.length());
        if (glyphIndex >= glyphCount - 1) {
            return s.length();
        }
        return s.offsetByCodePoints(0, glyphIndex + 1);
    }

    protected float getStartProgress() {
        // Typer params in the style override the default window of 0 to 0.5; subclasses replace
        // these methods outright.
        if(getStyle().mTyperParams != null){
            return getStyle().mTyperParams.mStartProgress;
        }
        return 0;
    }

    protected float getEndProgress() {
        if(getStyle().mTyperParams != null){
            return getStyle().mTyperParams.mEndProgress;
        }
        return 0.5f;
    }
}
