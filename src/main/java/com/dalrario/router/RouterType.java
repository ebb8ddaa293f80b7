/*
 * Lists the seven router types, each tied to one shared RouterImpl instance that holds its name,
 * scheme and host rotation state.
 */
package com.dalrario.router;

import com.dalrario.router.impl.ApiImpl;
import com.dalrario.router.impl.HttpsImpl;
import com.dalrario.router.impl.LiveImpl;
import com.dalrario.router.impl.PayCheckImpl;
import com.dalrario.router.impl.PayImpl;
import com.dalrario.router.impl.RouterImpl;
import com.dalrario.router.impl.UlogImpl;
import com.dalrario.router.impl.UploadImpl;

public enum RouterType {
  API(new ApiImpl()),
  UPLOAD(new UploadImpl()),
  ULOG(new UlogImpl()),
  HTTPS(new HttpsImpl()),
  PAY(new PayImpl()),
  PAY_CHECK(new PayCheckImpl()),
  LIVE(new LiveImpl());

  private final RouterImpl mImpl;

  RouterType(RouterImpl impl) {
    mImpl = impl;
  }

  /**
   * Linear scan by impl name; "pay_check" gives PAY_CHECK, and an unmatched or null name gives
   * null.
   */
  static RouterType nameOf(String name) {
    for (RouterType type : values()) {
      if (type.getImpl().name.equals(name)) {
        return type;
      }
    }
    return null;
  }

  public RouterImpl getImpl() {
    return mImpl;
  }
}
