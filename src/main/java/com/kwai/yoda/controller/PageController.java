package com.kwai.yoda.controller;

import androidx.fragment.app.Fragment;

/**
 * The WebViewController of a page shown in a fragment's view.
 */
public class PageController extends WebViewController {

  public PageController(Fragment fragment) {
    super(fragment.requireActivity(), fragment.requireView());
  }

  public void init() {
    onCreate();
  }
}
