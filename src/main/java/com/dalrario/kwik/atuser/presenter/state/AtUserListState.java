/*
 * Plain mutable holder of a user list, selected positions, a current position and the host
 * activity, with no logic of its own.
 */
package com.dalrario.kwik.atuser.presenter.state;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.AtUserInfo;

import java.util.ArrayList;
import java.util.List;

public class AtUserListState {
    public List<AtUserInfo> users = new ArrayList<>();
    public List<Integer> selectedPositions = new ArrayList<>();
    public int position;

    public HostActivity source;
}
