/*
 * Hosts SearchFragment as the whole content view, lets it handle back presses first, and reports
 * fixed page identifiers to the HostActivity base.
 */
package com.dalrario.kwik.search;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.HostActivity;

public class SearchActivity extends HostActivity {

    private SearchFragment searchFragment = new SearchFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content makes SearchFragment the only content; the commit is
        // allowed to go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
            .replace(android.R.id.content, searchFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when its search layout consumed the press; only otherwise does
        // the activity handle back normally.
        if (!searchFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public int getCategory() {
        return 8;
    }

    @Override
    public int getPageId() {
        return 210;
    }

    @Override
    public String getUrl() {
        return "ks://search";
    }

    @Override
    public String getPageName() {
        return "SEARCH_PAGE";
    }

    public boolean isFeatureEnabled() {
        return false;
    }
}
