/*
 * Rebuilds whole packets from a byte stream that arrives in pieces. Each packet is a 12-byte
 * prefix holding a 4-byte tag area, a header length at offset 4 and a payload length at offset 8,
 * followed by the header and then the payload. append copies incoming bytes onto the end of a
 * growable buffer and then parses in a loop. Each complete packet is copied out to the sink, and
 * the remaining bytes are shifted to the front. A bad tag, negative lengths or an oversize packet
 * raise InvalidPacketExecption with codes 1, 2 and 3.
 */
package com.kwai.chat.kwailink.session;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.c.b.LinkProto.PacketHeader;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.session.utils.BufferUtils;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;

import java.io.UnsupportedEncodingException;

public class ReceiveBuffer {

    private static String TAG = "RecvBuf";

    private static final int INTEGER_LENGTH = 4;
    private static final int SHORT_LENGTH = 2;

    /**
     * A packet can be no shorter than the tag area plus the two 4-byte length fields, which is 12
     * bytes.
     */
    private static final int MIN_TCP_PACKAGE_HEADER_LENGTH = INTEGER_LENGTH * 3;//前4字节 + headerlen(4) + payloadlen(4)

    private static final int VERSION_POS = 2;//版本号从第2字节开始
    private static final int PACKET_HEADER_LENGTH_POS = INTEGER_LENGTH;
    private static final int PACKET_PAYLOAD_LENGTH_POS = INTEGER_LENGTH * 2; //第8字节
    private static final int PACKET_HEADER_POS = MIN_TCP_PACKAGE_HEADER_LENGTH;

    private byte[] mBuffer = null;
    private int mPosition = 0;
    private ReceiveBufferSink mSink;

    /**
     * If the requested size cannot be allocated, the buffer falls back to 2048 bytes and grows
     * later in append.
     */
    public ReceiveBuffer(ReceiveBufferSink sink, int initSize) {
        mSink = sink;
        try {
            mBuffer = new byte[initSize];
        } catch (OutOfMemoryError e) {
            KwaiLinkLog.e(TAG, "RecvBuf init failed", e);
            mBuffer = new byte[2048];
        }
    }

    /**
     * Only the write position is reset. The old bytes are overwritten by later appends.
     */
    public void reset() {
        mPosition = 0;
    }

    public void append(byte[] income) throws InvalidPacketExecption {//数据正处于接收和解析的过程中，这个时候，有新数据来到，则追加到buffer尾部
        if (mBuffer == null) {
            return;
        }
        int incomeLen = income.length;
        // The buffer grows to the bytes held plus twice the new data. For example, with 100 bytes
        // of capacity, 90 used and 20 arriving, the new array holds 130 bytes and the position
        // becomes 110.
        if (mBuffer.length - mPosition < incomeLen) {
            KwaiLinkLog.v(TAG, "buffer need to be increased");
            try {
                byte[] newByte = new byte[mPosition + incomeLen * 2];
                System.arraycopy(mBuffer, 0, newByte, 0, mPosition);
                System.arraycopy(income, 0, newByte, mPosition, incomeLen);
                mBuffer = newByte;
                mPosition += incomeLen;
            } catch (OutOfMemoryError e) {
                KwaiLinkLog.w(TAG, "append new byte fail OOM");
                if (mSink != null) {
                    mSink.onBufferIncreasedFail();
                }
                return;
            }
        } else {
            System.arraycopy(income, 0, mBuffer, mPosition, incomeLen);
            mPosition += incomeLen;
        }

        // Parsing runs after every append, so a packet is handed out as soon as its last byte
        // arrives.
        parsePacket();
    }

    private void removeToBegin(int endIndex) {//删除缓存中[0,endIndex)数据
        if (mBuffer == null) {
            return;
        }
        // For example, with 30 bytes held and endIndex 20, bytes 20 to 29 move to 0 to 9 and the
        // position becomes 10. Copying forward works because the destination always lies before
        // the source.
        int len = mPosition - endIndex;
        mPosition = 0;
        for (int i = 0; i < len; i++) {
            mBuffer[mPosition++] = mBuffer[endIndex + i];
        }
    }

    private void parsePacket() throws InvalidPacketExecption {
        KwaiLinkLog.v(TAG, "parsePckt");
        // Each pass removes one complete packet. The loop ends when the rest is incomplete, or
        // stops early when an exception is thrown.
        while (parseNormalPacket()) {
        }
    }

    private boolean parseNormalPacket() throws InvalidPacketExecption {//数据包解析
        int maxPacketSize = ConfigManager.getMaxPacketSize();
        long pkLen = -1;//包总长度，-1表示尚未确定
        int packetHeaderLen = 0;
        int packetPayloadLen = 0;
        // With fewer than 12 bytes, pkLen stays -1 and parsing waits for more data.
        if (mPosition < MIN_TCP_PACKAGE_HEADER_LENGTH) {//接受到的数据,不够12个字节.这是我们kwailink协议的最短字节
            if (mPosition != 0) {
                KwaiLinkLog.i(TAG, "getPacketLen [position=" + mPosition + "] < TCP_PACKAGE_HEADER_LENGTH(" + MIN_TCP_PACKAGE_HEADER_LENGTH + ")");
            }
        } else if (BufferUtils.isKwaiLinkPacketTag(mBuffer)) {//检查kwailink包标记
            packetHeaderLen = ByteConvertUtils.bytesToInt(mBuffer, PACKET_HEADER_LENGTH_POS);
            packetPayloadLen = ByteConvertUtils.bytesToInt(mBuffer, PACKET_PAYLOAD_LENGTH_POS);
            if (packetHeaderLen < 0 || packetPayloadLen < 0) {
                throw new InvalidPacketExecption("[wrong headLen = " + packetHeaderLen + ", payloadLen = " + packetPayloadLen + "]", 2);
            }

            // The sum is taken as a long, so two large int lengths cannot overflow before the size
            // check.
            pkLen = (long) MIN_TCP_PACKAGE_HEADER_LENGTH + packetHeaderLen + packetPayloadLen;
        } else {//不是kwaiLink字节流
            // Buffers without the tag are dumped as hex and text only when they are under 10 KiB.
            // Larger ones log just their length.
            if (mPosition < 10 * 1024) {
                KwaiLinkLog.i(TAG, "no kwailink packet tag: length=" + mPosition + "; " + ByteConvertUtils.bytesToHexStr(mBuffer, mPosition));//打印出前mPosition个字节
                //尝试查找一下，看下数据长什么样
                try {
                    KwaiLinkLog.w(TAG, "no packet tag, try to get string : " + new String(mBuffer, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                KwaiLinkLog.i(TAG, "no kwailink packet tag: length=" + mBuffer.length);
            }
            throw new InvalidPacketExecption("wrong packet，no packet tag", 1);
        }

        KwaiLinkLog.i(TAG, "parseNPckt, pLen = " + pkLen + ", mPos=" + mPosition + ", headLen=" + packetHeaderLen + ", payloadLen=" + packetPayloadLen);
        if (pkLen == -1) {
            //包结构不全，等待更多数据
            return false;
        } else if (pkLen < MIN_TCP_PACKAGE_HEADER_LENGTH) {
            throw new InvalidPacketExecption("[wrong packetlen = " + pkLen + "]", 2);
        }

        // The maximum comes from ConfigManager and is read on each parse.
        if (pkLen > maxPacketSize) {
            throw new InvalidPacketExecption("[wrong packetlen = " + pkLen + "]", 3);
        }
        // Packets above 100 KiB whose header has fully arrived report a timeout to the sink. The
        // seq comes from the parsed header, or is -1 if the header cannot be parsed. This happens
        // on every append until the packet is complete.
        if (pkLen > mPosition) {
            //process data timeout if necessary
            if (mPosition >= INTEGER_LENGTH && pkLen > 100 * 1024 && mPosition >= MIN_TCP_PACKAGE_HEADER_LENGTH + packetHeaderLen) {//数据包很大，为该请求添加超时
                long seqNo = -1;
                byte[] headerBuffer = new byte[packetHeaderLen];
                System.arraycopy(mBuffer, MIN_TCP_PACKAGE_HEADER_LENGTH, headerBuffer, 0, packetHeaderLen);
                try {//尝试解析包头获取seq
                    PacketHeader ph = PacketHeader.parseFrom(headerBuffer);
                    if (ph != null) {
                        seqNo = ph.seqNo;
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    KwaiLinkLog.w(TAG, "get seq but parser packet header error");
                }

                if (mSink != null) {
                    mSink.onAddTimeout(seqNo);
                }
            }
            return false;//虽然不够， 但还可以继续接受
        }
        // The packet is copied out before removeToBegin overwrites the front of the buffer.
        byte[] packetBytes = new byte[(int) pkLen];
        System.arraycopy(mBuffer, 0, packetBytes, 0, (int) pkLen);

        removeToBegin((int) pkLen);

        if (mSink != null) {
            mSink.onRecvDownStream(packetBytes);
        }
        return true;//继续解析后续数据包
    }

    /**
     * impl this interface to consume parsed packets
     */
    public interface ReceiveBufferSink {
        /**
         * parsePacket does not use the boolean this returns.
         */
        boolean onRecvDownStream(byte[] bytes);

        void onAddTimeout(long seqNo);

        void onBufferIncreasedFail();
    }
}
