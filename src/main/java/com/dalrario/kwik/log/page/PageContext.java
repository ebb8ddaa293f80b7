package com.dalrario.kwik.log.page;

/**
 * The page that the app is on, as the common package of every log reports it. Unset strings stay
 * null and LogManager sends them as "".
 */
public class PageContext {

  public String source;
  public String page;
  public int type;
  public int status;
  public String params;
  public String extra;
  public String identity;
}
