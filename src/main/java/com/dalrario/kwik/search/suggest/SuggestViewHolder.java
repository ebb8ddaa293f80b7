/*
 * Binds one suggestion string to a row and turns a tap on it into a search. Views are looked up
 * once in onViewBound, and the text is colored again on each onModelBound. onClick logs the tap
 * and forwards the row's text to the listener with type 3.
 */
package com.dalrario.kwik.search.suggest;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchEventListener;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.SpanBuilder;

class SuggestViewHolder extends BaseViewHolder<String> implements View.OnClickListener {
  private View rootView;
  private TextView contentView;
  private ImageView iconView;
  /**
   * One SpanBuilder per holder, reused on every bind; each bind sets the text, tags and color
   * again before build.
   */
  private SpanBuilder highlighter;
  private SearchEventListener searchCallback;

  SuggestViewHolder(SearchEventListener callback) {
    this.searchCallback = callback;
    highlighter = new SpanBuilder();
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    rootView = findView(R.id.item_search_suggest_root);
    contentView = (TextView) findView(R.id.item_search_suggest_content);
    iconView = (ImageView) findView(R.id.item_search_suggest_icon);
    rootView.setOnClickListener(this);
    // Pressed-state background with a corner radius of 0.
    rootView.setBackground(DesignDrawables.colorStates(android.R.color.white, 0));
    iconView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_titlebar_search,
      R.color.color_000000_alpha_24));
  }

  @Override
  protected void onModelBound(String model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);
    contentView.setText(highlight(model));
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.item_search_suggest_root) {
      // The text is read back from the TextView, so the string sent is the one displayed, not the
      // raw model.
      SearchLogReporter.reportSearchShow(contentView.getText().toString(), getCount() + 1);
      if (searchCallback != null) {
        // A null source with type 3 marks a suggestion tap; when there is no listener, the tap is
        // only logged.
        searchCallback.onSearchEvent(null, 3, contentView.getText().toString());
      }
    }
  }

  // Colors the parts wrapped in <em> tags
  private SpannableString highlight(String text) {
    return highlighter.setText(text).setStartTag("<em>").setEndTag("</em>")
      .setColor(ResourceUtils.getColor(R.color.color_ff8000)).build();
  }
}
