/*
 * Assembles the about screen presenter by registering child presenters against view ids from R as
 * it is constructed.
 */
package com.dalrario.kwik.settings.about.ui;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.settings.R;

public class AboutUsPresenter extends Presenter {
    public AboutUsPresenter() {
        addChild(R.id.iv_logo, new LogoPresenter());
        addChild(R.id.tv_version, new VersionPresenter());
        addChild(R.id.tv_rate, new RatingPresenter());
        addChild(R.id.tv_law, new ProtocolPresenter());
        addChild(0, new CopyRightPresenter());
    }
}
