package com.kwai.kanas;

import com.kwai.middleware.azeroth.logger.KwaiMiddlewareAzerothExperimentLogger;

/**
 * Logs the middleware's experiment exposures as custom stat events.
 */
class AzerothCallback implements KwaiMiddlewareAzerothExperimentLogger.Callback {
  static final String EXPERIMENT_STAT = "azeroth_experiment";

  @Override
  public void logExperiment(String name, String value) {
    Kanas.get().postCustomStat(name, "", EXPERIMENT_STAT, value, false);
  }
}
