/*
 * Signal event keyed by an int state, with optional payloads attached after construction. The
 * payloads are a set of (int, string) pair keys, a count per key and a message list, each null
 * until its setter runs. isFinished is true only for state 3.
 */
package com.kwai.imsdk.internal.model;

import android.util.Pair;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SeqEvent extends SignalEvent {

    private int state;
    /**
     * Pair keys compare by both elements, so the same string under two different ints makes two
     * entries.
     */
    private HashSet<Pair<Integer, String>> keys = null;
    private List<BaseMessage> messages = null;
    private HashMap<Pair<Integer, String>, Integer> keyCounts = null;

    public SeqEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public HashSet<Pair<Integer, String>> getKeys() {
        return keys;
    }

    public HashMap<Pair<Integer, String>, Integer> getKeyCounts() {
        return keyCounts;
    }

    public void setKeyCounts(HashMap<Pair<Integer, String>, Integer> keyCounts) {
        this.keyCounts = keyCounts;
    }

    public void setKeys(HashSet<Pair<Integer, String>> keys) {
        this.keys = keys;
    }

    public List<BaseMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<BaseMessage> messages) {
        this.messages = messages;
    }


    public boolean isFinished() {
        return 3 == state;
    }
}
