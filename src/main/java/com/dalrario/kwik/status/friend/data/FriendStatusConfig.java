/*
 * Declares a final class that has no fields, methods or explicit constructor.
 */
package com.dalrario.kwik.status.friend.data;

public final class FriendStatusConfig {
}
