package com.dalrario.util;

/**
 * The changes of connection that {@link NetworkTypeMonitor} posts on the default EventBus.
 */
public final class NetworkEvents {

    private NetworkEvents() {
    }

    /** A network is connected where none was, or another type of network took over. */
    public static final class ConnectedEvent {
        /** The ConnectivityManager type of the new network, such as TYPE_WIFI. */
        public final int type;

        public ConnectedEvent(int type) {
            this.type = type;
        }
    }

    /** The Wi-Fi connection is lost, to no network or to a mobile one. */
    public static final class LossEvent {
    }

    /** The mobile connection is lost and no network is left. */
    public static final class LowToLossEvent {
    }
}
