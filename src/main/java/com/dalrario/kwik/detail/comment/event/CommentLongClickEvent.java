package com.dalrario.kwik.detail.comment.event;

/**
 * Posted when a comment is long-pressed. Has no fields or members, so only its type can tell it
 * apart.
 */
public class CommentLongClickEvent {
}
