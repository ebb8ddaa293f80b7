/*
 * Hosts a single SelectLocationFragment with swipe-back turned off and reports the page to Kanas.
 * On creation it sets the current page name, and it logs a page show on each resume. The
 * current_city extra from the starting intent is copied into the fragment's arguments only when it
 * is present and non-empty; otherwise the fragment gets no arguments.
 */
package com.dalrario.kwik.homepage.feed.findfriends;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.PageEventBuilder;

public class SelectLocationActivity extends SingleFragmentActivity {

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Kanas.get().setCurrentPage(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        Kanas.get().logPageShow(ElementEventBuilder.create().setName("SELECT_LOCATION").build(),
                PageEventBuilder.create().setName("SELECT_LOCATION").build(this));
    }

    @Override
    protected Fragment createFragment() {
        SelectLocationFragment selectLocationFragment = new SelectLocationFragment();
        // Checks the intent, its extras and the value in turn, so a missing or empty city leaves
        // the fragment without arguments and its own default applies.
        if (getIntent() != null && getIntent().getExtras() != null
                && ! TextUtils.isEmpty(getIntent().getExtras().getString("current_city"))) {
            Bundle bundle = new Bundle();
            bundle.putString("current_city", getIntent().getExtras().getString("current_city"));
            selectLocationFragment.setArguments(bundle);
        }
        return selectLocationFragment;
    }

    @Override
    public String getPageUri() {
        return "ks://home";
    }

    @Override
    public String getPageName() {
        return "SELECT_LOCATION";
    }

    @Override
    public int getPageId() {
        // Page id reported for this screen. getPageName gives the matching name used in onCreate.
        return 30076;
    }
}
