/*
 * Keeps round-trip times for the last five sent packets in a ring of slots and a running average
 * of the answered ones. addSent takes the next slot for a sequence number and first removes that
 * slot's old RTT from the running total. computeRTT later finds the slot by its sequence, stores
 * the elapsed time and adds it to the total. All of this state lives in one shared instance, and
 * getAverageRTT returns the value that increaseRTT last computed.
 */
package com.kwai.chat.kwailink.debug;

import android.os.SystemClock;

public class PacketRTT
{
    /**
     * increaseRTT ignores any RTT below 0 or above 20000 ms, so such a value changes neither the
     * total nor the count.
     */
    private final static int VALID_RTT_MAX = 20000;//采用20000ms作为异常RTT的阈值
    private final static int DEFAULT_ARRAY_SIZE = 5;

    private final RTTData[] mDataAry = new RTTData[DEFAULT_ARRAY_SIZE];
    private int mValidPacketSize = 0;
    private int mTotalRtt = 0;
    private volatile int mIndex = 0;
    private int mAverageRTT = 0;

    static class RTTData
    {
        long seq;
        long sentTime;
        int rtt;
    }

    private PacketRTT()
    {
    }

    private static volatile PacketRTT sInstance = null;

    public final static PacketRTT getInstance()
    {
        if (sInstance == null)
        {
            synchronized (PacketRTT.class)
            {
                if (sInstance == null)
                {
                    sInstance = new PacketRTT();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes an evicted slot's RTT from the total and the count, with guards that keep both from
     * going below zero; mAverageRTT is recomputed only on the next increaseRTT.
     */
    private synchronized void decreaseRTT(int rtt)
    {
        if (rtt >= 0)
        {
            if (mValidPacketSize > 0)
            {
                mValidPacketSize--;
            }

            if (mTotalRtt >= rtt)
            {
                mTotalRtt -= rtt;
            }
        }
    }

    private synchronized void increaseRTT(int rtt)
    {
        if (rtt >= 0 && rtt <= VALID_RTT_MAX)
        {
            mValidPacketSize++;
            mTotalRtt += rtt;

            updateAverageRTT();
        }
    }

    public void addSent(long seq)
    {
        try
        {
            // Ring index: with mIndex at 7 and five slots this reuses slot 2, evicting the
            // sequence that was sent there five packets earlier.
            int index = mIndex++ % mDataAry.length;
            if (mDataAry[index] == null)
            {
                mDataAry[index] = new RTTData();
            }
            else
            {
                //累计值去掉
                decreaseRTT(mDataAry[index].rtt);
            }

            mDataAry[index].seq = seq;
            mDataAry[index].sentTime = SystemClock.elapsedRealtime();
            mDataAry[index].rtt = 0;
        }
        catch (Throwable throwable)
        {
        }
    }

    public void computeRTT(long seq)
    {
        try
        {
            for (int i = 0; i < mDataAry.length; i++)
            {
                if (mDataAry[i] != null && mDataAry[i].seq == seq)
                {
                    // Only the first reply for a slot is timed, so a repeated ack for the same
                    // sequence leaves the stored RTT unchanged.
                    if (mDataAry[i].rtt <= 0)
                    {
                        mDataAry[i].rtt = (int) (SystemClock.elapsedRealtime() - mDataAry[i].sentTime);
                        increaseRTT(mDataAry[i].rtt);
                    }
                    break;
                }
            }

        }
        catch (Throwable throwable)
        {
        }

    }

    private void updateAverageRTT()
    {
        if (mTotalRtt > 0 && mValidPacketSize > 0)
        {
            // Rounded mean: a total of 301 ms over 4 packets gives 75.25, which rounds to 75.
            mAverageRTT = Math.round(1.0f * mTotalRtt / mValidPacketSize);
        }
        else
        {
            mAverageRTT = 0;
        }
    }

    public int getAverageRTT()
    {
        return mAverageRTT;
    }
}
