/*
 * Tab item for a tag fragment that writes the tab key as "tag_id" into its arguments, creating the
 * bundle if none is given.
 */
package com.dalrario.kwik.tag;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

public final class TagTab<T extends TagBaseFragment> extends TabItem<T> {

  public TagTab(PagerSlidingTabStrip.TabInfo info, Class<T> fragmentCls, Bundle b) {
    super(info, fragmentCls, b = b == null ? new Bundle() : b);
    b.putString("tag_id", info.getKey());
  }
}
