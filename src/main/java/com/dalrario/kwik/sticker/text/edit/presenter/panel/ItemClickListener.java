/*
 * Callback that receives the index of a tapped list item.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.panel;

public interface ItemClickListener {
    void onItemClick(int index);
}
