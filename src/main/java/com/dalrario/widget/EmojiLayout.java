package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of emojis, each as large as its share of the row; a tap tells which one.
 */
public class EmojiLayout extends LinearLayout {
  private static final float EMOJI_TEXT_SIZE_SP = 24;

  public interface OnEmojiClickListener {
    void onClick(View view, String emoji, int position);
  }

  private OnEmojiClickListener onEmojiClickListener;

  public EmojiLayout(Context context) {
    this(context, null);
  }

  public EmojiLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setmEmojiList(List<String> emojis) {
    removeAllViews();
    for (int i = 0; i < emojis.size(); i++) {
      final String emoji = emojis.get(i);
      final int position = i;
      TextView view = new TextView(getContext());
      view.setText(emoji);
      view.setGravity(Gravity.CENTER);
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, EMOJI_TEXT_SIZE_SP);
      view.setOnClickListener(v -> {
        if (onEmojiClickListener != null) {
          onEmojiClickListener.onClick(v, emoji, position);
        }
      });
      addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
  }

  public void setOnEmojiClickListener(OnEmojiClickListener listener) {
    onEmojiClickListener = listener;
  }

  /** Each emoji jumps once, one after the other, to show that they can be tapped. */
  public void showHint() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.animate().scaleX(1.3f).scaleY(1.3f).setStartDelay(i * 100L).setDuration(150)
          .withEndAction(() -> child.animate().scaleX(1f).scaleY(1f).setStartDelay(0)
              .setDuration(150))
          .start();
    }
  }
}
