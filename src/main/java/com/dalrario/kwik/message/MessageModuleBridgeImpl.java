/*
 * Exposes the message feature through the MessageModuleBridge interface by delegating each call to
 * the detail activity, list fragment, init module and MessageNotifier. isAvailable always returns
 * true, so callers always treat the module as present.
 */
package com.dalrario.kwik.message;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.message.list.MessageListFragment;
import com.dalrario.kwik.message.notification.MessageNotifier;
import com.dalrario.kwik.module.impl.message.MessageFragment;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;

public class MessageModuleBridgeImpl implements MessageModuleBridge {
    @Override
    public Intent buildMessageDetailIntent(Context context, String targetId) {
        return MessageDetailActivity.createIntent(context, targetId);
    }

    @Override
    public InitModule createMessageInitModule() {
        // Each call builds a new MessageInitModule, so the caller owns its lifecycle.
        return new MessageInitModule();
    }

    @Override
    public MessageFragment createMessageFragment() {
        return MessageListFragment.newInstance();
    }

    @Override
    public void clearMessagePush() {
        MessageNotifier.clearAll();
    }

    @Override
    public boolean onShowImPush(int id, String tag) {
        // Returns true for an id or tag that was already recorded; a false result still records
        // the pair, so a repeat call returns true.
        return MessageNotifier.isDuplicate(id, tag);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
