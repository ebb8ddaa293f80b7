/*
 * Drives periodic stats collection for a preview player on a java.util.Timer background thread.
 * start schedules a task that asks the player to refresh its stats list on every period and, at
 * most once per report interval, hands the player's QoS info to the listener. stop cancels both
 * the task and the timer, and a later start builds fresh ones.
 */
package com.kwai.video.editorsdk2;

import java.util.Timer;
import java.util.TimerTask;

class RealtimeStatsTimer {
    private Timer timer;
    private TimerTask timerTask;
    PreviewPlayer.RealtimeStatsListener listener;
    private PreviewPlayer player;

    private long lastReportTime = 0;
    private long reportIntervalMs;
    private long periodMs;
    private long lastToggleTime = 0;
    private boolean running;

    RealtimeStatsTimer(long reportIntMs, long periodMs, PreviewPlayer previewPlayer) {
      reportIntervalMs = reportIntMs;
      this.periodMs = periodMs;
      running = false;
      player = previewPlayer;
    }

    public void start(PreviewPlayer.RealtimeStatsListener listener) {
      // A repeated start call is ignored, including the listener it passes, until stop is called.
      if (running)
        return;
      running = true;
      timer = new Timer();
      this.listener = listener;
      timerTask = new TimerTask() {
        @Override
        public void run() {
          long currentTime = System.currentTimeMillis();
          if (RealtimeStatsTimer.this.listener != null) {
            // Stats are collected on every tick, but reported at most once per report interval
            player.updateRealtimeStatsList();
            // lastReportTime begins at 0, so the first tick reports; with a 1000 ms period and a
            // 5000 ms interval, later reports follow about every fifth tick.
            if (currentTime - lastReportTime >= reportIntervalMs) {
              RealtimeStatsTimer.this.listener.onRealtimeStatReady(player.getPreviewQosInfo());
              lastReportTime = currentTime;
            }
          }
        }
      };
      // The first tick waits one full period rather than firing immediately.
      timer.schedule(timerTask, periodMs, periodMs);
      lastToggleTime = System.currentTimeMillis();
    }

    public void stop() {
      if (!running)
        return;
      running = false;
      if (timerTask != null) {
        timerTask.cancel();
        timerTask = null;
      }
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
      lastToggleTime = System.currentTimeMillis();
    }
}
