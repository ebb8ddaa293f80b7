/*
 * Receives app-level and hybrid-package configs whenever either finishes loading.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;

public interface HybridListener {
  void onAppConfigLoaded(AppConfigParams response);

  void onHybridConfigLoaded(HybridConfigParams response);
}
