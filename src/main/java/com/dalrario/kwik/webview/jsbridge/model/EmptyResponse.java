package com.dalrario.kwik.webview.jsbridge.model;

/**
 * A success answer that carries nothing else.
 */
public class EmptyResponse extends JsResponse {
  public EmptyResponse() {
    super(1, null);
  }
}
