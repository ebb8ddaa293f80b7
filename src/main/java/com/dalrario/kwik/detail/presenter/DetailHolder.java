/*
 * Binding context shared by the detail presenters: the hosting recycler fragment and the detail
 * parameters.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.module.impl.detail.DetailParams;

public class DetailHolder {
    public BaseRecyclerFragment fragment;
    public DetailParams detail;
}
