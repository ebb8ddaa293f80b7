/*
 * Holder of one int count. The public field can be changed after construction.
 */
package com.dalrario.kwik.feed.player.state;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
