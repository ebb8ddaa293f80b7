/*
 * Empty event type; MyDownLoadActivity posts one on the default EventBus when it is created.
 */
package com.dalrario.kwik.profile.event;

public class RefreshEvent {}
