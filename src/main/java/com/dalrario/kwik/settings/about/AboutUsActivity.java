/*
 * Hosts the about screen. onCreate inflates the about_us layout, builds one AboutUsPresenter tree
 * over the window's decor view, binds it and gives it a model, and onDestroy releases that tree.
 * The three getters describe this page to HostActivity.
 */
package com.dalrario.kwik.settings.about;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.about.ui.AboutUsPresenter;

public class AboutUsActivity extends HostActivity {
    private AboutUsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        this.presenter = new AboutUsPresenter();
        this.presenter.bind(getWindow().getDecorView());
        // Both arguments are null. None of the child presenters' onModelBound overrides reads
        // model or callerContext.
        this.presenter.setModel(null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
    }

    @Override
    public String getPageUrl() {
        return "ks://aboutus";
    }

    @Override
    public String getPageName() {
        return "ABOUT_US";
    }

    @Override
    public int getPageType() {
        return 5;
    }
}
