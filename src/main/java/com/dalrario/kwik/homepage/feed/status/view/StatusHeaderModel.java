/*
 * Shared state for the header presenters: the items the status list opens with and the fragment
 * that hosts the header.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;

import java.util.ArrayList;
import java.util.List;

public class StatusHeaderModel {
    public List<StatusHeaderItem> items = new ArrayList<>();
    public BaseRecyclerFragment fragment;
}
