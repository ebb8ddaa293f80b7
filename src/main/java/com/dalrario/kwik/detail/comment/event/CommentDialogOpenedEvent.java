package com.dalrario.kwik.detail.comment.event;

/**
 * Posted when the comment dialog is asked to show. Has no fields; only its type tells it apart.
 */
public class CommentDialogOpenedEvent {
}
