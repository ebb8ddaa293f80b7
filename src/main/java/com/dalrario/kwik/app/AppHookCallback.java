package com.dalrario.kwik.app;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;

/**
 * What the application supplies to the framework: the tips of list pages and the root screen.
 */
public interface AppHookCallback {
    EmptyTipsFactory createEmptyTipsFactory(BaseRecyclerFragment fragment);

    Intent getRootIntent();
}
