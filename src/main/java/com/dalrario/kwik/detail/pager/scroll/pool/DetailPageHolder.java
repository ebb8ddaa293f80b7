/*
 * Keeps a first-in, first-out pool of looping page players. addNew creates a player and queues it
 * at the tail, and poll and peek read from the head. releaseAll drains the queue and releases each
 * player. create builds a player without queuing it, so the caller then holds the only reference.
 */
package com.dalrario.kwik.detail.pager.scroll.pool;

import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.player.feed.PagePlayer;

import java.util.LinkedList;
import java.util.Queue;

public class DetailPageHolder {
    /**
     * LinkedList returns null from poll and peek when empty, so callers of both must handle null.
     */
    private final Queue<PagePlayer> pool = new LinkedList<>();

    public PagePlayer poll() {
        return this.pool.poll();
    }

    public PagePlayer peek() {
        return this.pool.peek();
    }

    public PagePlayer addNew() {
        PagePlayer pagePlayer = create();
        this.pool.add(pagePlayer);
        return pagePlayer;
    }

    public PagePlayer create() {
        PagePlayer pagePlayer = new PagePlayer(new KsPlayer());
        pagePlayer.setLooping(true);
        pagePlayer.onAttach();
        return pagePlayer;
    }

    public void releaseAll() {
        // Stops when poll returns null, leaving the pool empty.
        while (true) {
            PagePlayer poll = this.pool.poll();
            if (poll != null) {
                poll.release();
            } else {
                return;
            }
        }
    }
}
