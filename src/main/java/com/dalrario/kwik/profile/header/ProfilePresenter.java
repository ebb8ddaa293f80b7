/*
 * Base class for profile header presenters that share one user and one profile down a presenter
 * tree. bindProfile stores both, passes them to each ProfilePresenter child (and only the user to
 * a GuestPymkPresenter child), and then lets the subclass draw through bindUserData. refresh goes
 * through the same children first and then clears this presenter's own content.
 */
package com.dalrario.kwik.profile.header;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.guest.presenter.GuestPymkPresenter;

public abstract class ProfilePresenter extends Presenter<Object, Object> {
    protected QUser user;
    protected UserProfile profile;

    /**
     * Called after the children are bound. The user or the profile may be null, so each subclass
     * checks before drawing.
     */
    protected abstract void bindUserData(QUser qUser, UserProfile userProfile);

    /**
     * Empty by default; subclasses override it to clear what bindUserData drew.
     */
    protected void clearContent() {
    }

    /**
     * The order is fixed: fields are stored first, so children and click handlers see the new
     * values, then children are bound, then this presenter draws.
     */
    public final void bindProfile(QUser user, UserProfile profile) {
        this.user = user;
        this.profile = profile;
        bindChildren();
        bindUserData(this.user, this.profile);
    }

    /**
     * Children are cleared before this presenter, the same depth-first order that bindProfile
     * uses.
     */
    public final void refresh() {
        refreshChildren();
        clearContent();
    }

    private void bindChildren() {
        for (Presenter child : getChildren()) {
            // Other child types are skipped, so they never receive the profile data.
            if (child instanceof ProfilePresenter) {
                ((ProfilePresenter) child).bindProfile(this.user, this.profile);
            } else if (child instanceof GuestPymkPresenter) {
                ((GuestPymkPresenter) child).setUser(this.user);
            }
        }
    }

    private void refreshChildren() {
        for (Presenter child : getChildren()) {
            if (child instanceof ProfilePresenter) {
                ((ProfilePresenter) child).refresh();
            }
        }
    }
}
