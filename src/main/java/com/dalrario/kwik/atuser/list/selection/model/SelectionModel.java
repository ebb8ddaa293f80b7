package com.dalrario.kwik.atuser.list.selection.model;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.AtUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mention list's presenters share: the host, the users picked so far, the mentions the
 * text already holds and where each category starts in the list.
 */
public class SelectionModel {
    public HostActivity activity;
    public int existingCount;
    public final List<AtUserInfo> selectedUsers = new ArrayList<>();
    public final List<Integer> categoryPositions = new ArrayList<>();
}
