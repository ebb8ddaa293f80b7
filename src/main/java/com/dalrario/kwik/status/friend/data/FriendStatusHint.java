/*
 * Declares a final class with no members; it holds no state.
 */
package com.dalrario.kwik.status.friend.data;

public final class FriendStatusHint {
}
