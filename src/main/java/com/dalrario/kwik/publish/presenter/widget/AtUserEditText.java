/*
 * An EditText in which @-mentions and #topics appear as single-character image chips and can be
 * turned back into markup text. Typing a lone '@' or '#' passes through an input filter that asks
 * each registered TriggerListener to open a picker at the caret position after that character. The
 * picker then calls insertAtUsers or insertHashTag with that position, and the trigger character
 * is replaced by a "\0" placeholder carrying an ImageSpan drawn with the view's own paint.
 * setFormattedText parses markup into the same spans, and getRealTitle walks them from back to
 * front to rebuild the markup.
 */
package com.dalrario.kwik.publish.presenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalrario.kwik.R;
import com.dalrario.kwik.model.AtText;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AtUserEditText extends EditText {
  /**
   * A dp value converted to pixels once; both chip builders add it to the vertical translate, so
   * chip text sits that many pixels lower inside its bitmap.
   */
  private static final int baselineOffset = DensityUtils.dpToPx(1.4f);
  /**
   * Positions passed here are the trigger's offset plus one, the caret position once the character
   * is in the text; the isShown checks let filterInput skip a panel that is already open.
   */
  public interface TriggerListener {
    /**
     * 是否显示@用户面板
     */
    boolean isAtPanelShown(int position);

    /**
     * 显示@用户面板
     */
    void showAtPanel(int position);

    /**
     * 是否显示#话题面板
     */
    boolean isHashTagPanelShown(int position);

    /**
     * 显示#话题面板
     */
    void showHashTagPanel(int position);
  }

  /**
   * Chip for one mention over a single "\0" character; getRealTitle reads userInfo.mUser's id and
   * name from it to write the mention markup back.
   */
  private class AtUserSpan extends ImageSpan {
    final AtUserInfo userInfo;
    AtUserSpan(Context context, Bitmap bitmap, AtUserInfo userInfo) {
      super(context, bitmap);
      this.userInfo = userInfo;
    }
  }

  /**
   * Chip for one topic; tag is the text getRealTitle writes back over the span, "#name " with its
   * trailing space for an inserted topic, or the covered substring for a parsed one.
   */
  private class HashTagSpan extends ImageSpan {
    private String tag;
    HashTagSpan(Context context, Bitmap bitmap, String tag) {
      super(context, bitmap);
      this.tag = tag;
    }
  }

  public AtUserEditText(Context context) {
    this(context, null);
  }

  public AtUserEditText(Context context, AttributeSet attrs) {
    // Passing editTextStyle as the default style attribute keeps the normal EditText look for
    // views inflated without a style.
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public AtUserEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * @param userInfos 全量的AtUserInfo列表，不需要做etText内容下的过滤去重操作
   */
  public void insertAtUsers(List<AtUserInfo> userInfos, int pos) {
    Editable editable = getText();
    // Does nothing unless the character just before pos is '@', so pos must be the caret position
    // right after the trigger.
    if (pos - 1 >= editable.length() || editable.charAt(pos - 1) != '@') {
      return;
    }

    // Only the first chip replaces the '@'; each later chip is inserted at the advanced pos. Trace
    // "hi @" with pos 4 and two users: [3,4) becomes "\0 ", insertCount 1, pos 5; the second chip
    // goes in at 5, insertCount 2, pos 7, the end of "hi \0 \0 ".
    for (AtUserInfo atInfo : userInfos) {
      // Users without mUser are skipped, since getRealTitle needs mUser to write the markup back.
      if (atInfo.mUser == null) {
        continue;
      }
      String atParam = "@" + atInfo.mUser.mName;
      // One placeholder character carries the image; EXCLUSIVE_EXCLUSIVE keeps text typed next to
      // it out of the span, and the space added after it lies outside the span to separate the
      // chip from what follows.
      SpannableStringBuilder userStrSpan = new SpannableStringBuilder("\0");
      userStrSpan.setSpan(new AtUserSpan(getContext(), createAtBitmap(atParam), atInfo), 0, userStrSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      userStrSpan.append(" ");

      if ((pos - 1) < editable.length()) {
        char checkChar = editable.charAt(pos - 1);
        int insertCount = 0;
        if (checkChar == '@') {
          editable.replace(pos - 1, pos, userStrSpan);
          // Replacing the one-character '@' with the two-character chip grows the text by one, so
          // pos moves just past the added space.
          insertCount = userStrSpan.length() - 1;
        } else {
          editable.insert(pos, userStrSpan);
          insertCount = userStrSpan.length();
        }
        pos = pos + insertCount;
      } else {
        // Fallback when pos lies past the text: the chip goes at the end and the caret follows it.
        editable.append(userStrSpan);
        pos = editable.length();
      }
    }

    // Clamped so that setSelection always gets an offset within the text.
    setSelection(Math.min(pos, editable.length()));
  }

  /**
   * 插入#话题标签
   */
  public void insertHashTag(String tagName, int pos) {
    Editable editable = getText();
    // The trailing space is part of both the drawn chip and the stored tag.
    String tag = "#" + tagName + " ";
    SpannableStringBuilder hashTagSpan = new SpannableStringBuilder("\0");
    hashTagSpan.setSpan(new HashTagSpan(getContext(), createHashTagBitmap(tag), tag), 0, hashTagSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    hashTagSpan.append(" ");
    int selectPos = 0;
    // On empty text the chip becomes the whole content, and the caret goes after its space at
    // offset 2.
    if(TextUtils.isEmpty(editable)) {
      setText(hashTagSpan);
      selectPos = hashTagSpan.length();
    }else{
      if ((pos - 1) < editable.length()) {
        int insertCount = 0;
        // Unlike insertAtUsers, a '#' before pos is optional: without it the chip is simply
        // inserted at pos. For "go #" with pos 4, [3,4) becomes "\0 ", so selectPos is 4 + 1 = 5,
        // after the space.
        if (pos > 0 && editable.charAt(pos - 1) == '#') {
          editable.replace(pos - 1, pos, hashTagSpan);
          insertCount = hashTagSpan.length() - 1;
        } else {
          editable.insert(pos, hashTagSpan);
          insertCount = hashTagSpan.length();
        }
        selectPos =  pos + insertCount;
      } else {
        editable.append(hashTagSpan);
        selectPos = editable.length();
      }
    }
    // An empty captured editable takes selectPos as is; otherwise the caret is clamped to the text
    // length.
    if(editable.length() == 0){
      setSelection(selectPos);
    }else {
      setSelection(Math.min(selectPos, editable.length()));
    }
  }

  @Override
  public void setFilters(InputFilter[] filters) {
    // The trigger filter goes first, ahead of any caller filters, so it sees each edit's raw
    // source; it passes the source on unchanged.
    InputFilter newFilter = (source, start, end, dest, dstart, dend) -> {
      return filterInput(source, start, end, dest, dstart, dend);
    };

    if (filters == null) {
      super.setFilters(new InputFilter[]{newFilter});
    } else {
      InputFilter[] destFilters = new InputFilter[(filters.length + 1)];
      destFilters[0] = newFilter;
      System.arraycopy(filters, 0, destFilters, 1, filters.length);
      super.setFilters(destFilters);
    }
  }

  private CharSequence filterInput(CharSequence source,
                                   int start,
                                   int end,
                                   Spanned dest,
                                   int dstart,
                                   int dend) {
    // Fires only when the inserted text is exactly "@", not for pasted or multi-character input.
    // The filter runs before the change is applied, so typing '@' at offset 3 reports position 4,
    // which insertAtUsers later checks against the '@' at offset 3.
    if (TextUtils.equals(source.subSequence(start, end), String.valueOf('@'))) {
      int showPosition = dstart + 1;
      for (TriggerListener listener : listeners) {
        if (!listener.isAtPanelShown(showPosition)) {
          listener.showAtPanel(showPosition);
        }
      }
    }

   // Same trigger rule for '#', routed to the topic panel calls.
   if (TextUtils.equals(source.subSequence(start, end), String.valueOf('#'))) {
      int showPosition = dstart + 1;
      for (TriggerListener listener : listeners) {
        if (!listener.isHashTagPanelShown(showPosition)) {
          listener.showHashTagPanel(showPosition);
        }
      }
    }
    // Returning the source accepts the edit unchanged; the filter only watches input.
    return source;
  }

  /**
   * LinkedHashSet notifies listeners in the order they were added and ignores a second add of the
   * same listener.
   */
  Set<TriggerListener> listeners = new LinkedHashSet<>();
  public void addListener(TriggerListener listener) {
    listeners.add(listener);
  }

  public void removeListener(TriggerListener listener) {
    listeners.remove(listener);
  }

  public void setFormattedText(String text) {
    // Parsed ranges index atText.mText, which is the text without markup.
    AtText atText = MentionTextUtil.parseMentions(text);
    if (!CollectionUtils.isEmpty(atText.mAttrs)) {
      SpannableStringBuilder ssb = new SpannableStringBuilder(atText.mText);

      // Ranges are handled from last to first because each mention replace shrinks ssb; a mention
      // of length 4 collapsing to "\0" would shift every later offset by 3, but earlier ranges
      // stay valid. Substrings are read from the unchanged atText.mText.
      for (int i = atText.mAttrs.size() - 1; i >= 0; i--) {
        com.dalrario.kwik.model.AtUserSpan as = atText.mAttrs.get(i);
        // Type 1 is a topic, whose text stays in place under a span as wide as the range; any
        // other type is a mention, collapsed to one "\0" character carrying the chip.
        if (as.mType == 1) {
          ssb.setSpan(new HashTagSpan(getContext(), createHashTagBitmap(atText.mText.substring(as.mStart, as.mEnd)),
              atText.mText.substring(as.mStart, as.mEnd)), as.mStart, as.mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
          String atName = atText.mText.substring(as.mStart, as.mEnd);
          ssb.replace(as.mStart, as.mEnd, "\0");
          ssb.setSpan(new AtUserSpan(getContext(), createAtBitmap(atName), as.mUserInfo), as.mStart, as.mStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }

      setText(ssb);
    } else {
      // Without parsed ranges the parsed text is set with no spans.
      setText(atText.mText);
    }
  }

  public String getRealTitle() {
    Editable editable = getText();
    AtUserSpan[] atSpans = editable.getSpans(0, editable.length(), AtUserSpan.class);
    HashTagSpan[] hashTagSpans = editable.getSpans(0,editable.length(), HashTagSpan.class);
    // Sorting by start lets the merge below pick the later span by comparing the last elements of
    // the two arrays.
    Arrays.sort(atSpans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
    Arrays.sort(hashTagSpans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
    // Offsets are read from editable but applied to this copy. Replacing the later span first
    // leaves every earlier span's offsets valid, because only text after them has changed length.
    StringBuilder formmated = new StringBuilder(editable.toString());

    int i = CollectionUtils.isEmpty(atSpans) ? -1 : atSpans.length - 1;
    int j = CollectionUtils.isEmpty(hashTagSpans)? -1 : hashTagSpans.length -1;
    // Merges the two sorted arrays from the end, replacing whichever span ends later. For "\0 \0 "
    // with a mention at 0 and a topic at 2, the topic (end 3) is replaced first, then the mention
    // in the loop below.
    while( i > -1 && j > -1) {
      AtUserSpan as = atSpans[i];
      HashTagSpan hashTagSpan = hashTagSpans[j];

      if ( editable.getSpanEnd(as) > editable.getSpanEnd(hashTagSpan)) {
        formmated.replace(editable.getSpanStart(as), editable.getSpanEnd(as),
            MentionTextUtil.buildMentionMarkup(as.userInfo.mUser.mId, as.userInfo.mUser.mName));
        i--;
      } else {
        formmated.replace(editable.getSpanStart(hashTagSpan), editable.getSpanEnd(hashTagSpan), ""+hashTagSpan.tag);
        j--;
      }
    }

    // Only one of these leftover loops does any work, finishing the kind not used up by the merge,
    // still from back to front.
    if(j> -1){
      for(; j >= 0; j--) {
        HashTagSpan hashTagSpan = hashTagSpans[j];
        formmated.replace(editable.getSpanStart(hashTagSpan), editable.getSpanEnd(hashTagSpan), "" + hashTagSpan.tag);
      }
    }

    if(i> -1){
      for(; i >= 0; i--) {
        AtUserSpan as = atSpans[i];
        formmated.replace(editable.getSpanStart(as), editable.getSpanEnd(as),
            MentionTextUtil.buildMentionMarkup(as.userInfo.mUser.mId, as.userInfo.mUser.mName));
      }
    }

    return formmated.toString();
  }

  public int getAtUsersCount() {
    Editable editable = getText();
    AtUserSpan[] atSpans = editable.getSpans(0, editable.length(), AtUserSpan.class);
    // Counts every mention chip in the text, including chips made by setFormattedText.
    return atSpans != null ? atSpans.length : 0;
  }

  public int getHashTagCount(){
    Editable editable = getText();
    // Counts topic spans over the whole text.
    HashTagSpan[] hashTagSpans = editable.getSpans(0,editable.length(), HashTagSpan.class);
    return hashTagSpans != null ? hashTagSpans.length : 0;
  }

  /**
   * The text of each topic in the editor, "#name " for one inserted by insertHashTag.
   */
  public List<String> getHashTags() {
    Editable editable = getText();
    List<String> tags = new ArrayList<>();
    // Tags come in the order getSpans returns them, not sorted by position as in getRealTitle.
    for (HashTagSpan hashTagSpan : editable.getSpans(0, editable.length(), HashTagSpan.class)) {
      tags.add(hashTagSpan.tag);
    }
    return tags;
  }

  private Bitmap createAtBitmap(String atPlainText) {
    // Uses the view's own TextPaint so the chip matches the text size; the colour is switched for
    // drawing and restored before returning.
    TextPaint textPaint = getPaint();
    int oldColor = textPaint.getColor();
    textPaint.setColor(ResourceUtils.getColor(R.color.color_ff6000));

    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    // The chip is as tall as a full line from font metrics top to bottom, and as wide as the
    // text's tight bounds.
    int targetHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    Rect bounds = new Rect();
    textPaint.getTextBounds(atPlainText, 0, atPlainText.length(), bounds);
    Bitmap atBitmap = Bitmap.createBitmap(bounds.width(), targetHeight, Bitmap.Config.ARGB_8888);
    Canvas atCanvas = new Canvas(atBitmap);
    // -bounds.left removes the left bearing; -bounds.top puts the glyph top at y = 0, and the rest
    // centres it vertically. With bounds.top -30, bounds height 40 and targetHeight 50, y shifts
    // by 30 + 5 + baselineOffset.
    atCanvas.translate(-bounds.left, -bounds.top + (targetHeight - bounds.height()) / 2.0f + baselineOffset);
    atCanvas.drawText(atPlainText, 0, 0, textPaint);
    int maxWidth = this.getWidth();
    // Before layout getWidth is 0 and no limit applies. A wider chip is redrawn scaled by maxWidth
    // / width, e.g. 500 / 800 = 0.625, into a maxWidth-wide bitmap of the same height, with the
    // drawn image offset by (1 - ratio) / 2 * targetHeight before scaling.
    if(maxWidth > 0 && atBitmap.getWidth() > maxWidth){
      float ratio = maxWidth * 1.0f / bounds.width();
      Bitmap bitmap = Bitmap.createBitmap(maxWidth, targetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.scale(ratio , ratio);
      canvas.drawBitmap(atBitmap, 0, (1-ratio) / 2 * targetHeight, textPaint);
      atBitmap = bitmap;
    }
    textPaint.setColor(oldColor);

    return atBitmap;
  }

  private Bitmap createHashTagBitmap(String topicParam) {
    // Same drawing as createAtBitmap, applied to the full topic text including its trailing space.
    TextPaint textPaint = getPaint();
    int oldColor = textPaint.getColor();
    textPaint.setColor(ResourceUtils.getColor(R.color.color_ff6000));

    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    int targetHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    Rect bounds = new Rect();
    textPaint.getTextBounds(topicParam, 0, topicParam.length(), bounds);
    Bitmap atBitmap = Bitmap.createBitmap(bounds.width(), targetHeight, Bitmap.Config.ARGB_8888);
    Canvas atCanvas = new Canvas(atBitmap);
    atCanvas.translate(-bounds.left, -bounds.top + (targetHeight - bounds.height()) / 2.0f + baselineOffset);
    atCanvas.drawText(topicParam, 0, 0, textPaint);
    int maxWidth = this.getWidth();
    if(maxWidth > 0 && atBitmap.getWidth() > maxWidth){
      float ratio = maxWidth * 1.0f / bounds.width();
      Bitmap bitmap = Bitmap.createBitmap(maxWidth, targetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.scale(ratio , ratio);
      canvas.drawBitmap(atBitmap, 0, (1-ratio) / 2 * targetHeight, textPaint);
      atBitmap = bitmap;
    }
    textPaint.setColor(oldColor);

    return atBitmap;
  }

}
