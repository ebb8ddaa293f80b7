/*
 * Holds back an action on a follow page until its content has loaded, and starts the load through
 * the host's RunnableDispatcher instead of running it directly.
 */
package com.dalrario.kwik.homepage.feed.follow.intercept;

import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeLegacyFragment;

public final class FollowInterceptor implements Interceptor {
    private final RunnableDispatcher host;

    public FollowInterceptor(RunnableDispatcher host) {
        this.host = host;
    }

    @Override
    public final boolean intercept(int position) {
        // The position is ignored. Returning true consumes the action while the host's execute
        // runs startLoading.
        if (this.host instanceof FollowHomeFragment && !((FollowHomeFragment) this.host).isContentLoaded()) {
            this.host.execute(((FollowHomeFragment) this.host)::startLoading);
            return true;
        }
        if (this.host instanceof FollowHomeLegacyFragment && !((FollowHomeLegacyFragment) this.host).isContentLoaded()) {
            this.host.execute(((FollowHomeLegacyFragment) this.host)::startLoading);
            return true;
        }
        return false;
    }
}
