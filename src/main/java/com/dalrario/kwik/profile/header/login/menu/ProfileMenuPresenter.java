/*
 * Builds the profile menu from three children: the signed-out prompt under id 0, plus the drafts
 * and downloads rows under their view ids.
 */
package com.dalrario.kwik.profile.header.login.menu;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;

public class ProfileMenuPresenter extends Presenter {
    public ProfileMenuPresenter() {
        addChild(0, new NotLoginDownloadPresenter());
        addChild(R.id.tv_draft, new DraftEntryPresenter());
        addChild(R.id.layout_download, new DownloadEntryPresenter());
    }
}
