/*
 * Declares a public, non-final class with no fields, methods or constructor.
 */
package com.dalrario.kwik.status.friend.data;

public class FriendStatusTask {
}
