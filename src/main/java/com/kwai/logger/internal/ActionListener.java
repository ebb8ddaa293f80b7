package com.kwai.logger.internal;

import com.kwai.logger.model.ObiwanConfig;

import java.util.List;

/**
 * Takes the tasks of a remote config.
 */
public interface ActionListener {
    void onAction(List<ObiwanConfig.Task> tasks);
}
