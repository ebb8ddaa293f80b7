/*
 * Plain data holder of status strings and flags; HodorInnerStatusViewModel.render reads it to fill
 * the status page's views.
 */
package com.kwai.hodor.debuginfo.model;

public class HodorDebugInfo {

    @Deprecated
    public String hodorStatus;
    public String dirManagerMediaStatus;
    public boolean queuePaused;
    public String queueStatus;
    public String trafficCoordinatorStatus;
    public boolean trafficCoordinatorToPausePreload;
    public String networkMonitorStatus;
}
