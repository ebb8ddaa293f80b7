package com.dalrario.kwik.module.impl.message;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

/**
 * 消息fragment
 */
public abstract class MessageFragment<T> extends BaseRecyclerFragment<T> {
}
