/*
 * Callback with one method that receives the AtUserInfo for a click.
 */
package com.dalrario.kwik.callback;

import com.dalrario.kwik.model.AtUserInfo;

public interface AtUserClickListener {
  void onClick(AtUserInfo userInfo);
}
