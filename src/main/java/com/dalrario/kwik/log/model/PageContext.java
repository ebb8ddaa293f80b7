/*
 * Mutable holder of page fields, read and written directly with no accessors.
 */
package com.dalrario.kwik.log.model;

public class PageContext {

  public String name;
  public String label;
  public String category;
  public String action;
  public double longitude;
  public double latitude;
  public String extra;
}
