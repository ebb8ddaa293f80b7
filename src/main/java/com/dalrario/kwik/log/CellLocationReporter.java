package com.dalrario.kwik.log;

/**
 * Reports the device's system info (battery, storage, permissions, network) to the log: the
 * collector sends one snapshot on the next battery broadcast, at most once an hour.
 */
public class CellLocationReporter {

    /**
     * Starts the log manager's device info collector; the snapshot is built when the battery
     * broadcast arrives, not now.
     */
    public void scheduleReport() {
        LogManager.getInstance().subscribeAppLog();
    }

    /**
     * Stops listening for the battery broadcast; a later flush() of the collector still reports.
     */
    public void release() {
        LogManager.getInstance().getLogDispatcher().stop();
    }
}
