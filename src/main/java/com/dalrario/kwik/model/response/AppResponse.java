package com.dalrario.kwik.model.response;

/**
 * A reply that carries only the server's result code and its error message.
 */
public class AppResponse {
  public int mResult;

  public String mErrorMessage;
}
