package com.dalrario.protocol.client.log.event.nano;

/**
 * Messages of the app's action log: what a click acted on, beyond the element itself.
 */
public interface ClientLogProto {

  /**
   * One user action; shareDetail is set for the share, post, download and delete clicks.
   */
  final class ActionEvent {
    public ShareDetail shareDetail;
  }

  /**
   * The feeds a share-like action covered: source 1 for local files and 2 for uploaded ones, the
   * counts by kind, and the photo ids (null for local files).
   */
  final class ShareDetail {
    public int source;
    public int imageCount;
    public int videoCount;
    public int totalCount;
    public String[] photoIds;
  }
}
