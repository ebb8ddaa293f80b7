/*
 * Declares a public, non-final class with no fields or methods.
 */
package com.dalrario.kwik.status.friend.data;

public class FriendStatusHolder {
}
