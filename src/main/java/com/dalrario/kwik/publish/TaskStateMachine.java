/*
 * Decides whether a task may move between two integer states. A move to the same state is refused,
 * and 0 can be reached from any state. Destinations below 101 and destinations from 101 up follow
 * two rule sets offset by 100, and any unlisted destination is refused.
 */
package com.dalrario.kwik.publish;

public final class TaskStateMachine {
    public synchronized boolean canTransit(int curState, int destState) {
        if (destState == curState) {
            return false;
        }
        //任何狀態都可轉到 0
        if (destState == 0) {
            return true;
        }
        //101 以下與 101 及以上各有一套轉換規則
        if (destState < 101) {
            if (destState == 1) {
                return curState == 4
                        || curState == 0;
            }
            if (destState == 2) {
                return curState == 1;
            }
            if (destState == 3) {
                return curState == 2
                        || curState == 5;
            }
            if (destState == 4) {
                return curState == 2
                        || curState == 1;
            }
            if (destState == 5) {
                // Any source except 3 passes, including states from the other set: canTransit(103,
                // 5) returns true.
                return curState != 3;
            }
        } else {
            if (destState == 101) {
                return curState == 104
                        || curState == 0;
            }
            if (destState == 102) {
                return curState == 101;
            }
            if (destState == 103) {
                return curState == 102
                        || curState == 105;
            }
            if (destState == 104) {
                return curState == 102
                        || curState == 101;
            }
            if (destState == 105) {
                return curState != 103;
            }
        }
        return false;
    }
}
