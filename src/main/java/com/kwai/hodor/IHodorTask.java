package com.kwai.hodor;

/**
 * A download that Hodor schedules; it is cancelled through Hodor by its cache key.
 */
public interface IHodorTask {
}
