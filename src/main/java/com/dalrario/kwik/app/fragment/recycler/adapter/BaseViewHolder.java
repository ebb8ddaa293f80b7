/*
 * Presenter for one row that reads its row context (fragment, extras, adapter position) from the
 * ItemBindParams that bindHolder fills in.
 */
package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.app.Activity;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.mvps.Presenter;

public class BaseViewHolder<MODEL> extends Presenter<MODEL, ItemBindParams> {
  public <FRAGMENT extends BaseFragment> FRAGMENT getFragment() {
    return getContext2().getFragment();
  }

  public <ACTIVITY extends Activity> ACTIVITY getActivity() {
    return (ACTIVITY) getAndroidContext();
  }

  public <EXTRA> EXTRA getExtra(int i) {
    return getContext2().getExtra(i);
  }

  public int getCount() {
    return getContext2().getPosition();
  }

  // Position of the item without the wrapper adapter's headers.
  public int getDataCount() {
    // Example: adapter position 3 with two headers gives data position 1. The fragment has to be a
    // BaseRecyclerFragment with a wrapper adapter, or the cast fails.
    return getCount() - ((BaseRecyclerFragment) getContext2().getFragment())
               .getWrapperAdapter()
               .getHeaderCount();
  }
}
