package com.kwai.chat.kwailink.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One packet of the long link: its command, sequence number and payload going up, or the reply or
 * push coming down with its error code, message and data. Parcelable, so it can cross to the
 * client process.
 */
public class PacketData implements Parcelable {
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID =
            new java.util.concurrent.atomic.AtomicInteger();

    /** Names this packet, through parcels too, so that a send can be cancelled by it. */
    private int id = NEXT_ID.incrementAndGet();
    private String command;
    private long seqNo;
    private byte[] data;
    private String subBiz;
    private int errorCode;
    private String errorMsg;
    private byte[] errorData;
    private boolean isPushPacket;
    /** The link's average round trip when the packet arrived, in ms. */
    private int averageRTT;

    public PacketData() {
    }

    protected PacketData(Parcel in) {
        command = in.readString();
        seqNo = in.readLong();
        data = in.createByteArray();
        subBiz = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readString();
        errorData = in.createByteArray();
        isPushPacket = in.readByte() != 0;
        id = in.readInt();
        averageRTT = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeLong(seqNo);
        dest.writeByteArray(data);
        dest.writeString(subBiz);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeByteArray(errorData);
        dest.writeByte((byte) (isPushPacket ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(averageRTT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PacketData> CREATOR = new Creator<PacketData>() {
        @Override
        public PacketData createFromParcel(Parcel in) {
            return new PacketData(in);
        }

        @Override
        public PacketData[] newArray(int size) {
            return new PacketData[size];
        }
    };

    public int getID() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public byte[] getErrorData() {
        return errorData;
    }

    public void setErrorData(byte[] errorData) {
        this.errorData = errorData;
    }

    public boolean isPushPacket() {
        return isPushPacket;
    }

    public void setIsPushPacket(boolean isPushPacket) {
        this.isPushPacket = isPushPacket;
    }

    public void setAverageRTT(int averageRTT) {
        this.averageRTT = averageRTT;
    }
}
