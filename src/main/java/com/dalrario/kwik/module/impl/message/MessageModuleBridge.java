/*
 * Contract the message feature exposes: creating its fragment and startup module, clearing pushes,
 * building a per-user detail intent, and handling an IM push given as a type and data string.
 */
package com.dalrario.kwik.module.impl.message;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface MessageModuleBridge extends Availability {

    MessageFragment createMessageFragment();

    InitModule createMessageInitModule();

    void clearMessagePush();

    Intent buildMessageDetailIntent(Context context, String userId);

    boolean onShowImPush(int type, String data);


}
