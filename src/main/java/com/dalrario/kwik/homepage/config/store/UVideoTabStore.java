package com.dalrario.kwik.homepage.config.store;

/**
 * The tab set of the UVideo flavour, kept apart from the other flavour's.
 */
public class UVideoTabStore extends TabStore {
  public UVideoTabStore() {
    super("UVideoHomeTabPreferenceHelper");
  }
}
