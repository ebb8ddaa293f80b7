/*
 * Groups the event bus, host activity, media editor, listener and sticker panel so editing code
 * can pass them around as one object.
 */
package com.dalrario.kwik.sticker.icon.editing;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;

import org.greenrobot.eventbus.EventBus;

public final class EditingRefs {
    public EventBus eventBus;
    public HostActivity host;
    public MediaEditor mediaEditor;
    public IconStickerFragment.IconStickerListener listener;
    public IconStickerFragment panel;
}
