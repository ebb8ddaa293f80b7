package com.kwai.yoda.logger;

/**
 * Outcome of a hybrid package update or of a web view load, written by name into the log
 * payloads.
 */
public enum ResultType {
    SUCCESS,
    NO_CHANGE,
    REMOVE,
    PARAMETER_ERROR,
    FETCH_URL_ERROR,
    UNZIP_ERROR
}
