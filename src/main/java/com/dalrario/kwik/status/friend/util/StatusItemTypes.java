package com.dalrario.kwik.status.friend.util;

/**
 * Row types of the friend status list: 0 to 4 are the tips and backup cards, 6 a day header and 7
 * a feed.
 */
public final class StatusItemTypes {
    private StatusItemTypes() {
    }

    public static boolean isTipsItem(int type) {
        return type >= 0 && type <= 4;
    }
}
