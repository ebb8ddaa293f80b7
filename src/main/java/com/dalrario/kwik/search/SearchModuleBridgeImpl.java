package com.dalrario.kwik.search;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;

public class SearchModuleBridgeImpl implements SearchModuleBridge {
  @Override
  public Intent buildSearchIntent(SearchIntentParams params) {
    Intent intent = new Intent(Activities.getContext(), SearchActivity.class);
    // This key must match the one SearchFragment.applyIntentParams reads, or the params are
    // ignored.
    intent.putExtra("search_intent_params", params);
    return intent;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
