/*
 * Assembles the login screen's buttons and texts by attaching, in its constructor, one child
 * presenter to each element's view id.
 */
package com.dalrario.kwik.login.presenter;

import com.dalrario.kwik.login.R;

public class LoginButtonsPresenter extends BasePresenter {
    public LoginButtonsPresenter() {
        // The set of children is fixed here; adding a screen element means adding another id and
        // presenter pair.
        addChild(R.id.iv_back, new CloseButtonPresenter());
        addChild(R.id.tv_login_title, new TitlePresenter());
        addChild(R.id.tv_login_phone, new PhonePresenter());
        addChild(R.id.tv_login_facebook, new FacebookPresenter());
        addChild(R.id.tv_login_google, new GooglePresenter());
        addChild(R.id.tv_login_instagram, new InstagramPresenter());
        addChild(R.id.tv_login_feedback, new FeedbackPresenter());
        addChild(R.id.tv_login_privacy, new PrivacyPresenter());
    }
}
