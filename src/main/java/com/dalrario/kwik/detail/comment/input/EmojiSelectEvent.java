/*
 * Immutable EventBus message carrying the EmojiItem tapped in EmojiAdapter.
 */
package com.dalrario.kwik.detail.comment.input;

import com.dalrario.kwik.model.response.AppConfigResponse.EmojiItem;

public class EmojiSelectEvent {
    public final EmojiItem emoji;

    public EmojiSelectEvent(EmojiItem emoji) {
        this.emoji = emoji;
    }
}
