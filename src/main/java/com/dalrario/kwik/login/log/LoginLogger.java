/*
 * Sends click events through LogReporter with type 1, the source, an event name and a count. The
 * privacy and feedback clicks use the fixed source 54, which is LoginActivity's page id. The
 * password-retrieval events use the caller's source and the count 866.
 */
package com.dalrario.kwik.login.log;

import com.dalrario.kwik.log.event.LogReporter;

final public class LoginLogger {
  public static void logFeedbackLinkClick() {
      logEvent(54, "login_popup_window_feedback_link", 6);
  }

  public static void logPrivacyPolicyClick() {
      logEvent(54, "login_privacy_policy_click", 0);
  }

  public static void logPhoneInput(int loginSource) {
      logEvent(loginSource, "retrieve_password_phone_input", 866);
  }

  public static void logAuthCodeInput(int loginSource) {
      logEvent(loginSource, "retrieve_password_authentication_code_input", 866);
  }

  public static void logPasswordInput(int loginSource) {
      logEvent(loginSource, "retrieve_password_password_input", 866);
  }

  public static void logResendClick(int loginSource) {
      logEvent(loginSource, "retrieve_password_resend", 866);
  }

  private static void logEvent(int loginSource, String eventName, int eventValue) {
      LogReporter.newClickLogBuilder()
              .withType(1)
              .setClientSource(loginSource)
              .withName(eventName)
              .setClientCount(eventValue)
              .send();
  }
}
