/*
 * Finds the BaseRecyclerAdapter inside a RecyclerView adapter by unwrapping any number of nested
 * RecyclerWrapperAdapter layers. Returns null for a null adapter or any other adapter type.
 */
package com.dalrario.kwik.log.page;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerWrapperAdapter;

public final class  AdapterUtils {
    public static BaseRecyclerAdapter unwrapAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof RecyclerWrapperAdapter) {
            return unwrapAdapter(((RecyclerWrapperAdapter) adapter).getInnerAdapter());
        } else if (adapter instanceof BaseRecyclerAdapter) {
            return (BaseRecyclerAdapter) adapter;
        }
        return null;
    }
}
