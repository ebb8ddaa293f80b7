/*
 * Pager that differs from UserPageLoader only by passing 1 as the type argument to fetchRelations.
 */
package com.dalrario.kwik.follow.userlist.loader;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public class FollowLoader extends UserPageLoader {

    public FollowLoader(String userId, BaseRecyclerFragment fragment) {
        super(userId, fragment);
    }


    @Override
    protected int getType() {
        return 1;
    }
}
