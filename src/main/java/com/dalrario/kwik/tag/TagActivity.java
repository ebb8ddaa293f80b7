package com.dalrario.kwik.tag;

/**
 * Context handed to the presenters of a tag page.
 */
public final class TagActivity {

  /**
   * Read into TagPresenter.activity at each model bind.
   */
  public TagBaseActivity activity;

  /**
   * Set by TagListFragment to itself before the presenter model is set.
   */
  public TagListFragment fragment;

}
