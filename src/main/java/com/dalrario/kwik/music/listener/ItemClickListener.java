/*
 * Callback for a tap on one music row, given the item and its position.
 */
package com.dalrario.kwik.music.listener;

import com.dalrario.kwik.model.Music;

public interface ItemClickListener {
    void onItemClick(final Music musicEntity, final int position);
}
