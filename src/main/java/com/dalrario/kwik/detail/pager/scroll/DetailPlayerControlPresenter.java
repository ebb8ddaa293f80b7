/*
 * Passes the player held in the DetailPageComponents context to the generic PlayTexturePresenter,
 * so that presenter controls this page's own player.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayTexturePresenter;

public class DetailPlayerControlPresenter extends PlayTexturePresenter<DetailPageComponents> {
    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }
}
