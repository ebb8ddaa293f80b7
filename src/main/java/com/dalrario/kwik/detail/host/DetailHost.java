/*
 * Groups a PhotoDetailActivity, a Fragment and a FeedPlayer in public mutable fields so they can
 * be passed around together.
 */
package com.dalrario.kwik.detail.host;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.player.FeedPlayer;

public class DetailHost {
    public PhotoDetailActivity activity;
    public Fragment fragment;
    public FeedPlayer presenter;
}
