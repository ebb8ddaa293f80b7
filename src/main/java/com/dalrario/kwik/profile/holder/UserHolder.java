/*
 * Wraps one QUser in a final public field set at construction.
 */
package com.dalrario.kwik.profile.holder;

import com.dalrario.kwik.entity.QUser;

public class UserHolder {
  public final QUser user;

  public UserHolder(QUser paramQUser) {
    this.user = paramQUser;
  }
}
