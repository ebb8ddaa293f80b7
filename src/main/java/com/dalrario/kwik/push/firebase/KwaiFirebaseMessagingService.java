/*
 * Receives Firebase Cloud Messaging callbacks: each message's data map goes to PushDispatcher
 * tagged "firebase", and each new token goes to FirebaseTokenReporter.
 */
package com.dalrario.kwik.push.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushDispatcher;

public class KwaiFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {
    if (remoteMessage.getData() == null) {
      return;
    }

    try {
      Gson gson = new Gson();
      // Serialising the data map to JSON and parsing it back lets Gson fill PushMessageData fields
      // whose names match the data keys. Any exception is printed and the message is dropped.
      String json = gson.toJson(remoteMessage.getData());
      PushMessageData pushMessageData = gson.fromJson(json, PushMessageData.class);
      PushDispatcher.dispatch(pushMessageData, "firebase");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onNewToken(String token) {
    super.onNewToken(token);
    FirebaseTokenReporter.report(token);
  }
}
