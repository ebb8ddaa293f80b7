/*
 * Interface exposing an app name, a session id and a sink for throwables.
 */
package com.dalrario.kwik;

public interface ErrorReporter {
  String getAppName();

  String getSessionId();

  void reportError(Throwable throwable);
}
