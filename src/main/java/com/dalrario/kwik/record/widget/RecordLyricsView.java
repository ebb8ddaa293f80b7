package com.dalrario.kwik.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;

/**
 * Shows the lyrics lines around the music's position while recording: topPaddingLine empty lines,
 * then the current line (highlighted when enabled) and the lines after it, up to maxLine lines.
 */
public final class RecordLyricsView extends TextView {
    private Lyrics lyrics;
    private long progress;
    private int maxLine = 6;
    private int topPaddingLine;
    private int layoutType;
    private boolean enableKara;
    private boolean enableGradient;
    private boolean enableHighlight;

    public RecordLyricsView(Context context) {
        super(context);
    }

    public RecordLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLyrics(Lyrics lyrics) {
        this.lyrics = lyrics;
        refresh();
    }

    public void clearLyrics() {
        this.lyrics = null;
        this.progress = 0;
        setText("");
    }

    public void setProgress(long progress, boolean refresh) {
        this.progress = progress;
        if (refresh) {
            refresh();
        }
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        setMaxLines(maxLine);
        refresh();
    }

    public void setTopPaddingLine(int topPaddingLine) {
        this.topPaddingLine = topPaddingLine;
        refresh();
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setEnableKara(boolean enableKara) {
        this.enableKara = enableKara;
    }

    public void setEnableGradient(boolean enableGradient) {
        this.enableGradient = enableGradient;
    }

    public void setEnableFadingEdge(boolean enableFadingEdge) {
        setVerticalFadingEdgeEnabled(enableFadingEdge);
    }

    public void setEnableHighlight(boolean enableHighlight) {
        this.enableHighlight = enableHighlight;
        refresh();
    }

    /** The index of the last line starting at or before the progress, or -1 before the first. */
    int currentLine() {
        int current = -1;
        for (int i = 0; i < lyrics.mLines.size(); i++) {
            if (lyrics.mLines.get(i).mStart > progress) {
                break;
            }
            current = i;
        }
        return current;
    }

    private void refresh() {
        if (lyrics == null || lyrics.mLines == null || lyrics.mLines.isEmpty()) {
            setText("");
            return;
        }
        int current = currentLine();
        int first = Math.max(0, current);
        SpannableStringBuilder text = new SpannableStringBuilder();
        int lines = 0;
        for (int i = 0; i < topPaddingLine && lines < maxLine; i++, lines++) {
            text.append('\n');
        }
        for (int i = first; i < lyrics.mLines.size() && lines < maxLine; i++, lines++) {
            LyricsLine line = lyrics.mLines.get(i);
            int start = text.length();
            text.append(line.mText == null ? "" : line.mText);
            if (enableHighlight && i == current) {
                text.setSpan(new ForegroundColorSpan(Color.YELLOW), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.append('\n');
        }
        setText(text);
    }
}
