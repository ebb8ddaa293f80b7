/*
 * Declares ProfileTag, an empty class with no members.
 */
package com.dalrario.kwik.profile.event;

public class ProfileTag {}
