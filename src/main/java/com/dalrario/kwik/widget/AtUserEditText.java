/*
 * EditText that keeps @-mentions as ranges with colored spans and tells registered listeners when
 * '@' is typed. setFormattedText parses raw text into plain text plus mention ranges, makes a span
 * for each range and sets the text with the updating flag on, so the watcher callbacks skip their
 * work. While the user edits, onTextChanged drops the mentions an edit overlaps, and
 * afterTextChanged syncs the remaining ranges with their span positions. getRealTitle rebuilds the
 * raw form by replacing each range with its formatted mention.
 */
package com.dalrario.kwik.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.AtUserSpan;
import com.dalrario.kwik.entity.FormattedText;
import com.dalrario.kwik.util.AtUserTextUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtUserEditText extends EditText implements TextWatcher {
    /**
     * True while setFormattedText rewrites the text; both watcher callbacks return early while it
     * is set.
     */
    public boolean updating;
    public List<AtUserSpan> atUsers = new ArrayList<>();
    public Set<AtUserListener> atListeners = new LinkedHashSet<>();
    public String lastText;
    /**
     * One reused runnable; setting its position again before it runs overwrites the earlier
     * position.
     */
    private AtUserNotifier pendingNotifier = new AtUserNotifier();
    /**
     * Maps each mention range to the span object laid on the text, so the span can be found again
     * and removed.
     */
    public Map<AtUserSpan, Object> spans = new HashMap<>();

    // Tells the listeners that '@' was typed at the given position.
    private final class AtUserNotifier implements Runnable {
        private int position;

        private AtUserNotifier() {
        }

        /**
         * Every listener is offered the position, whatever earlier listeners returned;
         * onUnhandledAt is called only on those whose consumeAt returned false.
         */
        public final void run() {
            for (AtUserListener listener : AtUserEditText.this.atListeners) {
                if (!listener.consumeAt(this.position)) {
                    listener.onUnhandledAt(this.position);
                }
            }
        }
    }

    public interface AtUserListener {
        boolean consumeAt(int i);

        void onUnhandledAt(int i);
    }

    public AtUserEditText(Context context) {
        this(context, null);
    }

    public AtUserEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AtUserEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if (this.updating) {
            return;
        }
        if (!TextUtils.equals(this.lastText, s.toString()) && !CollectionUtils.isEmpty(this.atUsers)) {
            Iterator<AtUserSpan> iterator = this.atUsers.iterator();
            while (iterator.hasNext()) {
                AtUserSpan atUserRange = iterator.next();
                int rangeStart = atUserRange.start;
                int rangeEnd = atUserRange.end;
                // Drop mentions that overlap the replaced range
                if ((rangeStart > (start + before) - 1 || rangeEnd - 1 < start ? 0 : 1) != 0) {
                    iterator.remove();
                    Object o = this.spans.remove(atUserRange);
                    if (o != null) {
                        getText().removeSpan(o);
                    }
                }
            }
        }
        // Fires when one char was typed, or a replacement grew the text by one, and the last
        // inserted char is '@'. E.g. start=4, count=1 with '@' at index 4 stores position 5, just
        // after the '@'. The listeners are reached through ThreadUtils.post rather than called
        // here.
        if ((count == 1 || count - before == 1) && s.charAt((count + start) - 1) == '@') {
            this.pendingNotifier.position = (start + count);
            ThreadUtils.post(this.pendingNotifier);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (!this.updating && !CollectionUtils.isEmpty(this.atUsers)) {
            refreshSpans();
        }
    }

    /**
     * For each range that has a span: if the span is still attached, its current bounds are copied
     * back into the range; if it is detached and the range still fits the text, it is reattached
     * with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE); otherwise the range and its map entry are dropped.
     * Ranges without a span are left as they are.
     */
    private void refreshSpans() {
        Iterator<AtUserSpan> iterator = this.atUsers.iterator();
        while (iterator.hasNext()) {
            AtUserSpan atUserRange = iterator.next();
            Object span = this.spans.get(atUserRange);
            if (span != null) {
                Editable text = getText();
                int spanStart = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (spanStart != -1 || end != -1) {
                    atUserRange.start = spanStart;
                    atUserRange.end = end;
                } else if (atUserRange.end <= text.length()) {
                    text.setSpan(span, atUserRange.start, atUserRange.end, 33);
                } else {
                    iterator.remove();
                    this.spans.remove(atUserRange);
                }
            }
        }
    }

    public void setFormattedText(String raw) {
        this.atUsers.clear();
        // Set before setText so the watcher callbacks that setText triggers neither drop nor
        // resync the new ranges.
        this.updating = true;
        FormattedText text = AtUserTextUtil.parse(raw);
        if (!CollectionUtils.isEmpty(text.spans)) {
            this.atUsers.addAll(text.spans);
        }
        for (AtUserSpan range : this.atUsers) {
            this.spans.put(range, new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_ff6000)));
        }
        setText(text.text);
        // Attaches the new spans, which are not on the text yet, at each range's bounds.
        refreshSpans();
        this.updating = false;
    }

    /**
     * Works on copies so the live ranges stay unchanged. Ranges are handled in list order, and
     * after each replacement the copies starting at or after its end shift by the length change.
     * E.g. a mention at [2,6) replaced by a 10-char string gives diff 6, so a range at [8,12)
     * moves to [14,18). Ranges past the text end or with no user stay as plain text.
     */
    public String getRealTitle() {
        StringBuilder realTitle = new StringBuilder(getText());
        List<AtUserSpan> atUsersClone = new ArrayList<>();
        for (AtUserSpan range : this.atUsers) {
            atUsersClone.add(range.copy());
        }
        while (atUsersClone.size() > 0) {
            AtUserSpan atRange = atUsersClone.remove(0);
            if (atRange.end <= realTitle.length() && atRange.user != null) {
                String newUser = AtUserTextUtil.formatAt(atRange.user.profile.name, atRange.user.profile.id);
                int diff = newUser.length() - (atRange.end - atRange.start);
                realTitle.replace(atRange.start, atRange.end, newUser);
                for (AtUserSpan range2 : atUsersClone) {
                    if (range2.start >= atRange.end) {
                        range2.start += diff;
                        range2.end += diff;
                    }
                }
            }
        }
        return realTitle.toString();
    }

    public int getAtUsersCount() {
        return this.atUsers.size();
    }
}
