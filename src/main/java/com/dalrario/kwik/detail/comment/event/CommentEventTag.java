package com.dalrario.kwik.detail.comment.event;

/**
 * Has no fields or members, so only its type can tell it apart.
 */
public class CommentEventTag {
}
