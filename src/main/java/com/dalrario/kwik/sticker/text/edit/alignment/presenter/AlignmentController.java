/*
 * Shared context for the three alignment buttons, holding the one SelectionTracker that all of
 * them report to.
 */
package com.dalrario.kwik.sticker.text.edit.alignment.presenter;

import com.dalrario.kwik.sticker.text.edit.alignment.presenter.selection.SelectionTracker;

public class AlignmentController {
    /**
     * 选择器。
     */
    public SelectionTracker selectionTracker;
}
