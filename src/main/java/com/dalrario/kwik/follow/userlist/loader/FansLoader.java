/*
 * Pager that differs from UserPageLoader only by passing 2 as the type argument to fetchRelations.
 */
package com.dalrario.kwik.follow.userlist.loader;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public class FansLoader extends UserPageLoader {

    public FansLoader(String userId, BaseRecyclerFragment fragment) {
        super(userId, fragment);
    }


    @Override
    protected int getType() {
        return 2;
    }
}
