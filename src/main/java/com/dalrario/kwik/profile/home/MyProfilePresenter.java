/*
 * Builds the user's own profile screen out of child presenters and exposes three calls to the
 * host. The constructor picks the signed-out views from an experiment flag read once, then adds
 * the header, the info block and the tabs. selectTab, isInfoLoaded and refreshInfo just forward to
 * the tabs and info children it keeps.
 */
package com.dalrario.kwik.profile.home;

import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.header.login.LoginVisibilityPresenter;
import com.dalrario.kwik.profile.header.login.NotLoginPresenter;
import com.dalrario.kwik.profile.header.login.menu.ProfileMenuPresenter;
import com.dalrario.kwik.profile.main.ProfileTabSwitcher;

public class MyProfilePresenter extends Presenter {
    private ProfileTabsPresenter tabsPresenter;

    private ProfileInfoPresenter infoPresenter = new ProfileInfoPresenter();

    public MyProfilePresenter(ProfileTabSwitcher switcher) {
        this.tabsPresenter = new ProfileTabsPresenter(switcher);

        addChild(R.id.login_view,new ProfileLoginViewPresenter());

        // With the flag on, a menu presenter and a divider presenter take the place of the plain
        // signed-out presenter; the flag is not read again after construction.
        if (ExperimentFlags.isDownloadWithoutLoginEnabled()) {
            addChild(R.id.not_login_view_with_download, new ProfileMenuPresenter());
            addChild(R.id.view_profile_divider, new LoginVisibilityPresenter());
        } else {
            addChild(R.id.not_login_view, new NotLoginPresenter());
        }

        // The header is added with 0 where every other child gets a view id.
        addChild(0, new ProfileHeaderPresenter());

        addChild(R.id.layout_profile_header,this.infoPresenter);

        addChild(R.id.tabs_ll,this.tabsPresenter);
    }

    public void selectTab(int tabId) {
        this.tabsPresenter.setSelectedTab(tabId);
    }

    public boolean isInfoLoaded() {
        return this.infoPresenter.isLoaded();
    }

    public void refreshInfo() {
        this.infoPresenter.requestProfile();
    }
}
