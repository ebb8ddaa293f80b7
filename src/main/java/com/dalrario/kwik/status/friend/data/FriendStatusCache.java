/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.dalrario.kwik.status.friend.data;

public final class FriendStatusCache {
}
