/*
 * Reports one impression stat for a feed element, timed from a start moment given at construction.
 * The constructor fixes the source type, the cover and cache flags and the start time. report
 * builds an ElementPackage with the load result and elapsed time, then logs it at the given
 * position.
 */
package com.dalrario.kwik.homepage.feed.logger;

import android.os.SystemClock;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public class FeedStatReporter {

  private final int sourceType;
  private final boolean hasCover;
  /**
   * This must come from SystemClock.elapsedRealtime, since report subtracts it from that clock;
   * for example, a start of 10000 and a report at 10450 log a duration of 450.
   */
  private final long startTime;
  private final boolean fromCache;
  /**
   * Becomes true on the first report and is never reset.
   */
  private boolean reported;

  public FeedStatReporter(int sourceType, boolean hasCover, boolean fromCache, long startTime) {
    this.sourceType = sourceType;
    this.hasCover = hasCover;
    this.fromCache = fromCache;
    this.startTime = startTime;
  }

  public void report(int position, boolean loaded, String text) {
    // Reports only once per instance
    if (reported) {
      return;
    }
    reported = true;
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.text = StringUtils3.toStringOrEmpty(text);
    elementPackage.hasCover = hasCover;
    if (loaded) {
      elementPackage.loaded = true;
      elementPackage.fromCache = fromCache;
      elementPackage.duration = SystemClock.elapsedRealtime() - startTime;
    } else {
      elementPackage.loaded = false;
      elementPackage.fromCache = fromCache;
      elementPackage.duration = SystemClock.elapsedRealtime() - startTime;
    }
    ClientStat2 clientEvent = new ClientStat2();
    clientEvent.elementPackage = elementPackage;
    ClientPageMessage clientPageMessage = new ClientPageMessage();
    clientPageMessage.type = 2;
    clientPageMessage.sourceType = sourceType;

    LogReporter.newImpressionLogBuilder()
      .setIndex(position)
      .setActionId(51)
      .setPageMessage(clientPageMessage)
      .setSdkInfo(clientEvent)
      .log();
  }
}
