package com.dalrario.kwik.sticker.time.event;

/**
 * Asks for every sticker track to be rebound
 */
public class RefreshEvent {

}
