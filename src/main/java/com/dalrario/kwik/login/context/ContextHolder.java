/*
 * Holds one publicly writable reference to a host activity.
 */
package com.dalrario.kwik.login.context;

import com.dalrario.kwik.app.activity.HostActivity;

public final class ContextHolder {
  public HostActivity context;
}
