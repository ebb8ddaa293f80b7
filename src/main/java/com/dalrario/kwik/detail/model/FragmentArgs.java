package com.dalrario.kwik.detail.model;

import com.dalrario.kwik.app.fragment.BaseFragment;

/**
 * Model class intended to hold fragment and its tag.
 */
public class FragmentArgs {
  public final BaseFragment fragment;
  public final String tag;

  /**
   * Without a tag, an empty string is stored rather than null.
   */
  public FragmentArgs(BaseFragment fragment) {
    this(fragment, "");
  }

  public FragmentArgs(BaseFragment fragment, String tag) {
    this.fragment = fragment;
    this.tag = tag;
  }
}
