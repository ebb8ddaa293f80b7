package com.dalrario.kwik.message.detail.event;

/**
 * This event is used for locking or unlocking input.
 */
public class InputLockEvent {
  /**
   * true disables the media pick button in MediaPickPresenter; false enables it again.
   */
  public boolean locked;
}
