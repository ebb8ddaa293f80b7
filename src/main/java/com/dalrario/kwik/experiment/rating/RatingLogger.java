/*
 * Reports the rating dialog's show, submit and close events through LogReporter. Showing is logged
 * as a show event. Submit and close are click events that share one event id and are told apart by
 * name, and the submit event also carries the star score.
 */
package com.dalrario.kwik.experiment.rating;

import com.dalrario.kwik.log.builder.event.LogReporter;

public final class RatingLogger {
  /**
   * A page id of 0 is replaced by 1, and only for the show event.
   */
  public static void logRatingShown(int sourcePageId) {
    LogReporter.showEvent()
        .setCategory(4)
        .setIndex(sourcePageId == 0 ? 1 : sourcePageId)
        .setName("ratingDialog")
        .setEventId(1065)
        .report();
  }

  public static void logRatingSubmitted(int sourcePageId, int ratingStar) {
    LogReporter.clickEvent()
        .setIndex(sourcePageId)
        .setName("submit")
        .setScore((double) ratingStar)
        .setEventId(1066)
        .report();
  }

  public static void logRatingClosed(int sourcePageId) {
    LogReporter.clickEvent()
        .setIndex(sourcePageId)
        .setName("close")
        .setEventId(1066)
        .report();
  }
}
