package com.dalrario.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the connectivity broadcasts and posts {@link NetworkEvents} when the connection's type
 * changes.
 */
public final class NetworkTypeMonitor {
    private static final int TYPE_NONE = -1;

    private static BroadcastReceiver receiver;
    private static int currentType = TYPE_NONE;

    private NetworkTypeMonitor() {
    }

    /** Starts watching; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (receiver != null) {
            return;
        }
        currentType = readType(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onTypeChanged(readType(context));
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static synchronized void onTypeChanged(int type) {
        int previous = currentType;
        if (type == previous) {
            return;
        }
        currentType = type;
        EventBus bus = EventBus.getDefault();
        if (previous == ConnectivityManager.TYPE_WIFI) {
            bus.post(new NetworkEvents.LossEvent());
        } else if (previous != TYPE_NONE && type == TYPE_NONE) {
            bus.post(new NetworkEvents.LowToLossEvent());
        }
        if (type != TYPE_NONE) {
            bus.post(new NetworkEvents.ConnectedEvent(type));
        }
    }

    private static int readType(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
