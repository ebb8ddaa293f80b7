/*
 * Holds a list of status header items in one public final field, set once by the constructor.
 */
package com.dalrario.kwik.homepage.feed.status.header.view;

import com.dalrario.kwik.module.impl.status.StatusHeaderItem;

import java.util.List;

public class StatusHeaderListHolder {
   public final List<StatusHeaderItem> items;

   public StatusHeaderListHolder(List<StatusHeaderItem> items) {
      // The reference passed in is stored as is, not copied, so later changes to that list show
      // through this field.
      this.items = items;
   }
}
