/*
 * Static helpers for the search screens: which result tabs to show and in what order, the width of
 * a photo cell, pill-shaped tag views, keyword chips with an optional status icon, a 1-based
 * position lookup and type normalization. The tab order comes from app config with a fixed
 * fallback, and any tab whose feature is switched off is then removed. The photo width is computed
 * once and kept in a static field.
 */
package com.dalrario.kwik.search.tags;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.KeywordQuery;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.widget.CenteredImageSpan;
import com.dalrario.widget.FlexLayout;

import java.util.ArrayList;
import java.util.List;

public final class SearchTags {
  /**
   * Zero until getPhotoWidth first computes it; from then on any positive value is returned as it
   * is.
   */
  public static float photoWidth;

  public static List<String> getSearchTags() {
    List<String> tagsSequence = AppConfigStore.getSearchTabSequence();
    // Null or empty config falls back to user, music, tag and photo, in that order.
    if (CollectionUtils.isEmpty(tagsSequence)) {
      tagsSequence = new ArrayList<>();
      tagsSequence.add("user");
      tagsSequence.add("music");
      tagsSequence.add("tag");
      tagsSequence.add("photo");
    }
    List<String> disableFeatures = AppConfigStore.getDisabledFeatures();
    // Only the user, music and tag tabs can be switched off; photo is never removed here.
    if (!CollectionUtils.isEmpty(disableFeatures)) {
      if (disableFeatures.contains("userSearch")) {
        tagsSequence.remove("user");
      }
      if (disableFeatures.contains("musicSearch")) {
        tagsSequence.remove("music");
      }
      if (disableFeatures.contains("tagSearch")) {
        tagsSequence.remove("tag");
      }
    }
    return tagsSequence;
  }

  public static float getPhotoWidth() {
    if (photoWidth > 0) {
      return photoWidth;
    }
    // Two columns share the screen width minus one divider; for example, a 1080 px screen with a 6
    // px divider gives (1080 - 6) / 2 = 537 px.
    photoWidth = ((float) ScreenUtils.getScreenWidth()
      - ResourceUtils.getPixelSize(R.dimen.search_photo_divider_height)) / 2.0F;
    return photoWidth;
  }

  public static TextView createTagView(Context context, String tagContent) {
    int paddingHorizontal = DensityUtils.dpToPx(12);
    int paddingVertical = DensityUtils.dpToPx(6);

    TextView tagView = new TextView(context);
    tagView.setLayoutParams(new FlexLayout.LayoutParams(FlexLayout.LayoutParams.WRAP_CONTENT, FlexLayout.LayoutParams.WRAP_CONTENT));
    tagView.setText(tagContent);
    tagView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_82));
    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
      ResourceUtils.getPixelSize(R.dimen.text_size_14));
    tagView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    tagView.setMaxLines(1);
    tagView.setEllipsize(TextUtils.TruncateAt.END);
    tagView.setSingleLine();
    tagView.setGravity(Gravity.CENTER_VERTICAL);
    // Measured height gives the corner radius for a pill-shaped background
    tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int height = tagView.getMeasuredHeight();
    tagView.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_4, height / 2));
    return tagView;
  }

  public static TextView createKeywordView(Context context, KeywordQuery item) {
    TextView keywordTextView = createTagView(context, item.mKeyword);
    // A status of 2 picks the hot icon and 1 picks the new icon; any other value leaves the plain
    // tag text.
    if (getStatusIcon(item) != null) {
      int textStartPading = DensityUtils.dpToPx(30);
      int spaceWidth = DensityUtils.dpToPx(9);
      CenteredImageSpan imageSpan = new CenteredImageSpan(getStatusIcon(item), null);
      imageSpan.setCustomBounds(textStartPading, spaceWidth);

      // The image span covers only the first of the three added spaces, so the other two keep a
      // gap between icon and text.
      String tagName = "   " + keywordTextView.getText().toString();
      SpannableStringBuilder spannable = new SpannableStringBuilder(tagName);
      spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      keywordTextView.setText(spannable);
    }
    return keywordTextView;
  }

  /**
   * Returns the 1-based position of item among the QUser, TagItem and Music entries of data, where
   * a Pair takes two slots (first, then second) and other objects are skipped; 0 means empty data,
   * a null item or no match. For example, with [user a, Pair(b, c), music d] and item c, a counts
   * 1, b 2 and c 3, so 3 is returned.
   */
  public static int indexOfItem(Object item, List data) {
    if (CollectionUtils.isEmpty(data) || item == null) {
      return 0;
    }
    int count = 0;
    for (Object object: data) {
      if (object instanceof QUser || object instanceof TagItem || object instanceof Music) {
        count++;
        if (object.equals(item)) {
          return count;
        }
      } else if (object instanceof Pair) {
        count++;
        Pair pair = (Pair) object;
        // A null first or second still uses up its slot in the count.
        if (pair.first != null && item.equals(pair.first)) {
          return count;
        }
        count++;
        if (pair.second != null && item.equals(pair.second)) {
          return count;
        }
      }
    }
    return 0;
  }

  private static Drawable getStatusIcon(KeywordQuery item) {
    if (item.mStatus == 2) {
      return ResourceUtils.getDrawable(R.drawable.ic_search_hot);
    } else if (item.mStatus == 1) {
      return ResourceUtils.getDrawable(R.drawable.ic_search_new);
    }
    return null;
  }

  public static int normalizeType(int type) {
    // 3 and 4 pass through unchanged; every other value, including 0 and negatives, becomes 2.
    switch (type) {
      case 3:
        return 3;
      case 4:
        return 4;
      default:
        return 2;
    }
  }
}
