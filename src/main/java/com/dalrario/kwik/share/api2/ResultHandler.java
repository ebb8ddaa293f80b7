/*
 * Contract for share handlers: the target carries what to share and the listener receives the
 * outcome; shareFile does nothing unless an implementation overrides it.
 */
package com.dalrario.kwik.share.api2;

public interface ResultHandler<T, V> {
  void onShare(T target, V listener);

  void shareText(T target, V listener);

  void shareImage(T target, V listener);

  void shareVideo(T target, V listener);

  void shareFileContent(T target, V listener);

  void shareWithChooser(T target, V listener);

  default void shareFile(T target, V listener) {

  }
}
