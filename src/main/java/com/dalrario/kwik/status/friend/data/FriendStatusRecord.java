/*
 * Declares a final class that has no members and holds no data.
 */
package com.dalrario.kwik.status.friend.data;

public final class FriendStatusRecord {
}
