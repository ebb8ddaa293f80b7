/*
 * Turns outgoing packets into framed bytes and parses incoming frames back into PacketData.
 * toUpBytes builds a protobuf upstream payload, compresses it with lz4 above a configured size,
 * and encrypts it by the chosen mode. It then writes the tag, the version, two 4-byte lengths and
 * a protobuf header ahead of that payload. getDownPacket reverses the steps: it checks the tag and
 * lengths, parses the header, then decrypts, decompresses and parses the downstream payload. The
 * two directions share SECURITY_MAP, keyed by sequence number, so a reply to a service-token
 * request is decrypted with the key stored when that request was built.
 */
package com.kwai.chat.kwailink.session.utils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.c.b.LinkProto;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.Utils;
import com.kwai.chat.kwailink.utils.compress.CompressionFactory;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 数据包结构为：
 * tag(2字节) + version(2字节) + header长度(4字节) + payload长度(4字节) + header + 压缩并加密后的payload
 */
public class StreamUtils {
    private static final String TAG = "SmUtls";

    /**
     * getDownPacket rejects any frame whose first two bytes differ from these.
     */
    public static final byte[] PACKET_TAG = new byte[]{(byte) 0xAB, (byte) 0xCD};

    public static final short PACKET_VERSION = (short) 1;

    /**
     * 无加密
     */
    public static final byte ENCRYPTION_MODE_NONE = (byte) 0x0;
    /**
     * 使用临时秘钥加密
     */
    public static final byte ENCRYPTION_MODE_SERVICE_TOKEN = (byte) 0x1;
    /**
     * 使用会话秘钥加密
     */
    public static final byte ENCRYPTION_MODE_SESSION_KEY = (byte) 0x2;

    /**
     * Holds the security key per sequence number for service-token sends. toUpBytes adds an entry,
     * and getDownPacket removes it when a packet with the same seqNo is parsed, so an entry stays
     * until then.
     */
    private static final ConcurrentMap<Long, byte[]> SECURITY_MAP = new ConcurrentHashMap<>();

    /**
     * Returns null for null data, for service-token mode without a token or security key, and on
     * an IOException. Otherwise it returns the whole frame.
     */
    public static byte[] toUpBytes(PacketData data, byte encryptionMode) {
        if (data == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 写入tag
            baos.write(PACKET_TAG);
            // 写入version
            baos.write(ByteConvertUtils.shortToBytes(PACKET_VERSION));

            LinkProto.UpstreamPayload upstreamModel = new LinkProto.UpstreamPayload();

            // base request body
            upstreamModel.command = StringUtils.getStringNotNull(data.getCommand());
            // The same sequence number goes into both the payload and the header, and the header
            // copy is what the response side uses to find the stored key.
            upstreamModel.seqId = data.getSeqNo();
            upstreamModel.retryCount = 1;
            if (data.getData() != null) {
                upstreamModel.payloadData = data.getData();
            }
            LinkProto.ClientInfo clientInfo = new LinkProto.ClientInfo();
            clientInfo.locale = Utils.getLinkLocale();
            clientInfo.clientType = 8;
            upstreamModel.clientInfo = clientInfo;

            // Only a non-empty subBiz is copied into the payload.
            if (data.getSubBiz() != null && data.getSubBiz().length() > 0) {
                upstreamModel.subBiz = data.getSubBiz();
            }

            byte[] upstreamModelBuffers = LinkProto.UpstreamPayload.toByteArray(upstreamModel);
            // Stays 0 if serialization returns null. This uncompressed size goes into
            // decodedPayloadLen, and the receiver passes it to decompress.
            int upstreamModelSize = 0;
            if (upstreamModelBuffers != null) {
                upstreamModelSize = upstreamModelBuffers.length;
            }

            // generate header
            LinkProto.PacketHeader head = new LinkProto.PacketHeader();
            head.appId = KwaiLinkGlobal.getAppId();
            head.uid = KwaiLinkAccountManager.getInstance().getUserId();
            head.instanceId = ConfigManager.getInstanceId();
            head.flags = 0;
            head.encodingType = 0;
            head.decodedPayloadLen = upstreamModelSize;
            head.encryptionMode = encryptionMode;

            // Service-token mode attaches the token to the header and records the key that
            // encrypts this payload.
            if (encryptionMode == ENCRYPTION_MODE_SERVICE_TOKEN) {
                byte[] serviceTokenByte = KwaiLinkAccountManager.getInstance().getServiceTokenByteArray();
                byte[] security = KwaiLinkAccountManager.getInstance().getSSecurityByteArray();
                if (serviceTokenByte == null || security == null) {
                    KwaiLinkLog.e(TAG, "need servicetoken but is null, return null");
                    return null;
                }

                LinkProto.TokenInfo serviceToken = new LinkProto.TokenInfo();
                serviceToken.tokenType = 1;
                serviceToken.token = serviceTokenByte;
                head.tokenInfo = serviceToken;
                // Storing the key under this seqNo lets the response with the same seqNo decrypt
                // with this key, even if the account's key changes in between.
                SECURITY_MAP.put(data.getSeqNo(), security);
            }

            head.seqNo = data.getSeqNo();

            {
                // 填入压缩算法：0 不压缩，1 lz4
                if (KwaiLinkCmd.isPingCmd(data.getCommand())) {
                    head.encodingType = 0;
                } else if ("Basic.Register".equalsIgnoreCase(data.getCommand())) {
                    head.encodingType = 0;
                } else {
                    // lz4压缩只进行header后面的payload
                    if (upstreamModelSize > ConfigManager.getLz4CompressionThresholdBytes()) {
                        head.encodingType = 1;
                    } else {
                        head.encodingType = 0;
                    }
                }
            }
            // Compression happens before encryption, so getDownPacket must decrypt first and
            // decompress second.
            byte[] compressedPayload = CompressionFactory.createCompression(head.encodingType).compress(upstreamModelBuffers);

            head.features = new int[]{1};
            head.kpn = KwaiLinkGlobal.getZtCommonInfo().getKpn();

            // The header is serialized only after encodingType is final, and it is neither
            // compressed nor encrypted.
            byte[] headerByteArray = LinkProto.PacketHeader.toByteArray(head);

            // The map lookup matters only in service-token mode, where it returns the key stored
            // above. Session-key mode ignores it.
            byte[] encryptedPayLoadByteArray = encrypt(compressedPayload, encryptionMode, SECURITY_MAP.get(data.getSeqNo()));

            // Both lengths precede both bodies, and a null body is written as length 0 so the
            // frame stays parseable. For example, a 30-byte header and a 100-byte payload give
            // 2+2+4+4+30+100 = 142 bytes.
            baos.write(ByteConvertUtils.intToBytes(headerByteArray != null ? headerByteArray.length : 0));
            baos.write(ByteConvertUtils.intToBytes(encryptedPayLoadByteArray != null ? encryptedPayLoadByteArray.length : 0));
            if (headerByteArray != null) {
                baos.write(headerByteArray);
            }

            if (encryptedPayLoadByteArray != null) {
                baos.write(encryptedPayLoadByteArray);
            } else {
                // The frame is still returned with a zero payload length. The log records whether
                // a session key exists, because session-key encryption reads it.
                KwaiLinkLog.e(TAG,
                        "encryptedPayLoadByteArray is null, hasSessionKey=" + KwaiLinkAccountManager.getInstance().hasSessionKey());
            }

            return baos.toByteArray();
        } catch (IOException e) {
            KwaiLinkLog.e(TAG, "toUpBytes byte error " + e);
            return null;
        }
    }

    /**
     * Returns the input unchanged for null data, for mode NONE and for any unrecognized mode byte.
     * In service-token mode the per-seqNo key is used first, with the account's current key as the
     * fallback.
     */
    private static byte[] encrypt(byte[] data, byte encryptionMode, byte[] security) {
        if (data == null) {
            return data;
        }
        switch (encryptionMode) {
            case ENCRYPTION_MODE_NONE:
                break;
            case ENCRYPTION_MODE_SERVICE_TOKEN:
                data = Cryptor.encrypt(data, security == null ? KwaiLinkAccountManager.getInstance().getSSecurityByteArray() : security);
                break;
            case ENCRYPTION_MODE_SESSION_KEY:
                data = Cryptor.encrypt(data, KwaiLinkAccountManager.getInstance().getSessionKey());
                break;
        }
        return data;
    }

    /**
     * Mirrors encrypt, but takes an int because the mode comes from the parsed header. Unknown
     * modes pass the data through unchanged.
     */
    private static byte[] decrypt(byte[] data, int encryptionMode, byte[] security) {
        if (data == null) {
            return data;
        }
        switch (encryptionMode) {
            case ENCRYPTION_MODE_NONE:
                break;
            case ENCRYPTION_MODE_SERVICE_TOKEN:
                data = Cryptor.decrypt(data, security == null ? KwaiLinkAccountManager.getInstance().getSSecurityByteArray() : security);
                break;
            case ENCRYPTION_MODE_SESSION_KEY:
                data = Cryptor.decrypt(data, KwaiLinkAccountManager.getInstance().getSessionKey());
                break;
        }
        return data;
    }


    /**
     * Returns null for null input, a wrong tag, inconsistent lengths or an unparseable header. A
     * payload that fails to decrypt, decompress or parse still yields a PacketData carrying the
     * seqNo.
     */
    public static PacketData getDownPacket(byte[] downData) {
        if (downData == null) {
            return null;
        }

        KwaiLinkLog.v(TAG, "recv data: len=" + downData.length);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(downData);

        byte[] packetTag = Utils.readByte(byteArrayInputStream, 2);
        if (!Utils.compareByteArray(packetTag, PACKET_TAG)) {
            // 非法数据
            return null;
        }
        // The version is read only to move past it, and its value is never checked.
        byte[] versonByte = Utils.readByte(byteArrayInputStream, 2);
        ByteConvertUtils.bytesToShort(versonByte);


        byte[] headLenByte = Utils.readByte(byteArrayInputStream, 4);
        int headLen = ByteConvertUtils.bytesToInt(headLenByte);

        byte[] playLoadLenByte = Utils.readByte(byteArrayInputStream, 4);
        int playLoadLen = ByteConvertUtils.bytesToInt(playLoadLenByte);

        // The fixed prefix is 2+2+4+4 = 12 bytes. Adding in long keeps very large lengths from
        // wrapping. For example, headLen 10 with payload length 100 needs at least 122 bytes, and
        // any trailing bytes beyond that are ignored.
        long headerStart = Short.SIZE / 8 + Short.SIZE / 8 + Integer.SIZE / 8 + Integer.SIZE / 8;
        if (headLen < 0 || playLoadLen < 0
                || headerStart + (long) headLen + (long) playLoadLen > downData.length) {
            // 非法数据
            KwaiLinkLog.e(TAG, "invalid packet length, headLen=" + headLen + ", payloadLen=" + playLoadLen
                    + ", dataLen=" + downData.length);
            return null;
        }

        byte[] headerByteArray = new byte[headLen];
        // The header is copied straight from downData at offset 12, not through the stream.
        System.arraycopy(downData, Short.SIZE / 8 + Short.SIZE / 8 + Integer.SIZE / 8 + Integer.SIZE / 8, headerByteArray, 0, headLen);
        int offsetInAllData = Short.SIZE / 8 + Short.SIZE / 8 + Integer.SIZE / 8 + Integer.SIZE / 8 + headLen;
        LinkProto.PacketHeader head = null;
        try {
            head = LinkProto.PacketHeader.parseFrom(headerByteArray);
        } catch (InvalidProtocolBufferNanoException e) {
            KwaiLinkLog.e(TAG, "parser downstream packet header error " + e);
        }

        if (head != null) {
            PacketData packetData = null;
            int lengthBeforeCompress = head.decodedPayloadLen;
            int compressAlgorithm = head.encodingType;
            // Each parsed header overwrites the global app id.
            KwaiLinkGlobal.setAppId(head.appId);

            packetData = new PacketData();
            packetData.setSeqNo(head.seqNo);

            byte[] payloadByteArray = new byte[playLoadLen];
            System.arraycopy(downData, offsetInAllData, payloadByteArray, 0, playLoadLen);
            try {
                // remove runs whatever the mode, taking the key stored when the request was sent.
                // With no entry, service-token mode falls back to the account's current key.
                byte[] decryptedPayload = decrypt(payloadByteArray, head.encryptionMode, SECURITY_MAP.remove(packetData.getSeqNo()));
                // The header's decodedPayloadLen, the sender's uncompressed size, is passed so
                // decompress knows the output length.
                byte[] downPayLoadContentByteArray = CompressionFactory.createCompression(compressAlgorithm).decompress(decryptedPayload, lengthBeforeCompress);
                if (downPayLoadContentByteArray != null) {
                    LinkProto.DownstreamPayload response = LinkProto.DownstreamPayload.parseFrom(downPayLoadContentByteArray);
                    if (response != null) {
                        packetData.setCommand(response.command);
                        packetData.setErrorCode(response.errorCode);
                        packetData.setErrorMsg(response.errorMsg);
                        packetData.setErrorData(response.errorData);
                        packetData.setData(response.payloadData);
                        packetData.setSubBiz(response.subBiz);
                        // 是否是推送消息
                        if (KwaiLinkCmd.isPushCmd(response.command)) {
                            packetData.setIsPushPacket(true);
                        } else {
                            packetData.setIsPushPacket(false);
                        }
                    }
                } else {
                    KwaiLinkLog.w(TAG, "parser downstream downpaylodarray  == null !!!");
                }
            } catch (InvalidProtocolBufferNanoException e) {
                KwaiLinkLog.e(TAG, "parser downstream down payload error " + e);
            }
            // Also returned when the payload could not be decoded, in which case only the seqNo
            // has been set from the frame.
            return packetData;
        } else {
            return null;
        }
    }
}
