/*
 * Holds one message's fields and moves them between three forms. The first is a JSON object,
 * through toJson and fromJson. The second is an Android Parcel, through writeToParcel and the
 * Parcel constructor. The third is the ConversationSource getters, which MsgContentConverter reads
 * when building its binary form. Byte arrays travel as Base64 text in JSON and as a length
 * followed by the array in a Parcel. Each writer and its reader must use the same field order and
 * the same keys.
 */
package com.kwai.imsdk.internal.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.data.JsonSerializable;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgContent implements Parcelable, JsonSerializable, ConversationSource {

    public long msgId;
    public String sender = "";
    public long seq;
    public long clientSeq;
    public int msgType;
    public int readStatus = 0;
    public int outboundStatus = 0;
    public String text;
    public String unknownTip = "";
    public byte[] content = new byte[0];
    public long sendTime;
    public KwaiReminder reminders = null;
    public byte[] extra = new byte[0];
    public String target;
    public int targetType;
    public int receiptRequired;
    public boolean forward = false;

    public MsgContent() {
    }

    /**
     * An empty string, or one that is not a JSON object, leaves every field at its default,
     * because the result of fromJson is not checked.
     */
    public MsgContent(String jsonString) {
        fromJson(jsonString);
    }

    public MsgContent(String jsonString, int accountType, String targetExt) {
        // target and targetType from the arguments replace whatever the JSON held.
        this(jsonString);
        this.target = targetExt;
        this.targetType = accountType;
    }

    public MsgContent(Parcel source) {
        this.readFromParcel(source);
    }

    /**
     * Each ConversationSource getter below returns one field of this class; for example, getTarget
     * returns sender and getLastReadSeqId returns sendTime. Getters that return 0 or null have no
     * backing field. MsgContentConverter reads fields through this exact pairing when it
     * serializes.
     */
    @Override
    public Long getId() {
        return msgId;
    }

    @Override
    public DataExtra getContent() {
        return null;
    }

    @Override
    public String getTarget() {
        return sender;
    }

    @Override
    public long getUpdatedTime() {
        return seq;
    }

    @Override
    public long getTargetReadSeqId() {
        return clientSeq;
    }

    @Override
    public long getSortTime() {
        return 0;
    }

    @Override
    public int getTargetType() {
        return msgType;
    }

    @Override
    public int getCategoryId() {
        return 0;
    }

    @Override
    public int getJumpCategoryId() {
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getUnreadCount() {
        return readStatus;
    }

    @Override
    public int getPriority() {
        return outboundStatus;
    }

    @Override
    public String getDraft() {
        return text;
    }

    @Override
    public String getDisplayName() {
        return unknownTip;
    }

    @Override
    public byte[] getExtraBytes() {
        return content;
    }

    @Override
    public long getLastReadSeqId() {
        return sendTime;
    }

    @Override
    public int getAccountType() {
        return targetType;
    }

    @Override
    public String getTargetExt() {
        return target;
    }

    @Override
    public byte[] getLastContentBytes() {
        return extra;
    }

    @Override
    public KwaiReminder getReminder() {
        return reminders;
    }

    @Override
    public int getMuteFlag() {
        return 0;
    }

    @Override
    public boolean isMuted() {
        // receiptRequired counts as set only when it equals exactly 1.
        return receiptRequired == 1;
    }

    @Override
    public boolean isPinned() {
        return forward;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // The keys msgtype and send_time must match the ones fromJson reads. text and unknownTip
        // pass through StringUtils.getStringNotNull, and null byte arrays and reminders become
        // empty strings. A JSONException is logged and the object built so far is returned.
        try {
            jsonObject.put("msgId", this.msgId);
            jsonObject.put("sender", this.sender);
            jsonObject.put("seq", this.seq);
            jsonObject.put("clientSeq", this.clientSeq);
            jsonObject.put("msgtype", this.msgType);
            jsonObject.put("readStatus", this.readStatus);
            jsonObject.put("outboundStatus", this.outboundStatus);
            jsonObject.put("text", StringUtils.getStringNotNull(this.text));
            jsonObject.put("unknownTip", StringUtils.getStringNotNull(this.unknownTip));
            jsonObject.put("content", this.content != null ? Base64.encodeToString(this.content, Base64.DEFAULT) : "");
            jsonObject.put("send_time", this.sendTime);
            jsonObject.put("reminders", this.reminders != null ? this.reminders.toJsonString() : "");
            jsonObject.put("extra", this.extra != null ? Base64.encodeToString(this.extra, Base64.DEFAULT) : "");
            jsonObject.put("receiptRequired", this.receiptRequired);
            jsonObject.put("target", this.target);
            jsonObject.put("targetType", this.targetType);
            jsonObject.put("forward", this.forward);

        } catch (JSONException e) {
            MyLog.e(e);
        }
        return jsonObject;
    }

    public boolean fromJson(String jsonString) {
        // Returns false for empty input without touching any field.
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Missing keys fall back to the opt defaults: 0 for numbers and an empty string for
            // text.
            this.msgId = jsonObject.optLong("msgId");
            this.sender = jsonObject.optString("sender");
            this.sendTime = jsonObject.optLong("send_time");
            this.seq = jsonObject.optLong("seq");
            this.clientSeq = jsonObject.optLong("clientSeq");
            this.msgType = jsonObject.optInt("msgtype");
            this.readStatus = jsonObject.optInt("readStatus", 0);
            this.outboundStatus = jsonObject.optInt("outboundStatus", 0);
            this.text = jsonObject.optString("text", "");
            this.unknownTip = jsonObject.optString("unknownTip", "");
            String contentStr = jsonObject.optString("content");
            // An empty content string sets content to null, not to an empty array. toJson writes
            // an empty array as an empty Base64 string, so an empty array comes back as null.
            if (!TextUtils.isEmpty(contentStr)) {
                this.content = Base64.decode(contentStr, Base64.DEFAULT);
            } else {
                this.content = null;
            }
            String reminderStr = jsonObject.optString("reminders");
            // When the reminders text is empty, the previous reminders value is kept rather than
            // cleared.
            if (!TextUtils.isEmpty(reminderStr)) {
                this.reminders = new KwaiReminder(reminderStr);
            }
            String extraStr = jsonObject.optString("extra");
            if (!TextUtils.isEmpty(extraStr)) {
                this.extra = Base64.decode(extraStr, Base64.DEFAULT);
            } else {
                this.extra = null;
            }
            this.receiptRequired = jsonObject.optInt("receiptRequired");
            this.target = jsonObject.optString("target");
            this.targetType = jsonObject.optInt("targetType");
            this.forward = jsonObject.optBoolean("forward", false);
            return true;
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MsgContent that = (MsgContent) o;

        // Equality uses only sender and clientSeq. Objects that differ only in text, status or
        // bytes compare equal.
        return sender.equals(that.sender) && clientSeq == that.clientSeq;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one without the other
     * shifts every later field.
     */
    private void readFromParcel(Parcel source) {
        this.msgId = source.readLong();
        this.sender = source.readString();
        this.sendTime = source.readLong();
        this.seq = source.readLong();
        this.clientSeq = source.readLong();
        this.msgType = source.readInt();
        this.readStatus = source.readInt();
        this.outboundStatus = source.readInt();
        this.text = source.readString();
        this.unknownTip = source.readString();
        int contentLen = source.readInt();
        // A length of 0 skips the array and leaves content at its initial empty array, unlike
        // fromJson, which yields null. Otherwise an array of the written length is allocated for
        // readByteArray to fill.
        if (contentLen > 0) {
            this.content = new byte[contentLen];
            source.readByteArray(this.content);
        }
        String reminderJson = source.readString();
        if (!TextUtils.isEmpty(reminderJson)) {
            this.reminders = new KwaiReminder(reminderJson);
        }
        int extraLen = source.readInt();
        if (extraLen > 0) {
            this.extra = new byte[extraLen];
            source.readByteArray(this.extra);
        }
        this.target = source.readString();
        this.targetType = source.readInt();
        // forward travels as an int, with 1 meaning true.
        this.forward = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        // sender is written as is. text, unknownTip and target are written as empty strings when
        // null, so those three always come back non-null.
        dest.writeString(this.sender);
        dest.writeLong(this.sendTime);
        dest.writeLong(this.seq);
        dest.writeLong(this.clientSeq);
        dest.writeInt(this.msgType);
        dest.writeInt(this.readStatus);
        dest.writeInt(this.outboundStatus);
        dest.writeString(this.text == null ? "" : this.text);
        dest.writeString(this.unknownTip == null ? "" : this.unknownTip);
        dest.writeInt(this.content == null ? 0 : this.content.length);
        // the reader only reads the array back when the length is positive
        if (this.content != null && this.content.length > 0) {
            dest.writeByteArray(this.content);
        }
        // Reminders travel as their JSON text, empty when absent. The reader rebuilds them only
        // from non-empty text.
        dest.writeString(this.reminders == null ? "" : this.reminders.toJsonString());
        dest.writeInt(this.extra == null ? 0 : this.extra.length);
        if (this.extra != null && this.extra.length > 0) {
            dest.writeByteArray(this.extra);
        }
        dest.writeString(this.target == null ? "" : this.target);
        dest.writeInt(this.targetType);
        dest.writeInt(forward ? 1 : 0);

    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<MsgContent> CREATOR = new Creator<MsgContent>() {
        @Override
        public MsgContent createFromParcel(Parcel source) {
            return new MsgContent(source);
        }

        @Override
        public MsgContent[] newArray(int size) {
            return new MsgContent[size];
        }
    };
}
