/*
 * Common base for the sticker presenters, binding ExportState as the model and EditingRefs as the
 * context.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

public class StickerPresenter extends Presenter<ExportState, EditingRefs> {
}
