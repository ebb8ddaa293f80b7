package com.kwai.kanas.task.model;

/**
 * The log settings the server gave: how often to save the app usage snapshot, whether the
 * heartbeat runs, and its interval (null keeps the one in use).
 */
public class UsageEvent {
    public long saveInterval;
    public boolean enabled;
    public Integer type;
}
