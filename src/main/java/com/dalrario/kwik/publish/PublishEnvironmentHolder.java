/*
 * Static slot for the PublishEnvironment. Callers get null from getEnvironment until
 * setEnvironment has run.
 */
package com.dalrario.kwik.publish;

public final class PublishEnvironmentHolder {

  private static PublishEnvironment environment;

  public static PublishEnvironment getEnvironment() {
    return environment;
  }

  public static void setEnvironment(PublishEnvironment environment) {
    PublishEnvironmentHolder.environment = environment;
  }
}
