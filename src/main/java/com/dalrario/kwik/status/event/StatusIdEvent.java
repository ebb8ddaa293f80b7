package com.dalrario.kwik.status.event;

/**
 * Event carrying one status id string fixed at construction.
 */
public class StatusIdEvent {
    public final String statusId;

    public StatusIdEvent(String statusId) {
        this.statusId = statusId;
    }
}
