/*
 * Adds to BaseFragment one abstract call for switching to the tab at a given position.
 */
package com.dalrario.kwik.module.impl.profile;

import com.dalrario.kwik.app.fragment.BaseFragment;

public abstract class ProfileBaseFragment extends BaseFragment {

    public abstract void selectTab(int position);

}
