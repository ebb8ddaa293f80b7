/*
 * A yes/no check, per packet header and custom params, on whether to log.
 */
package com.dalrario.kwik.log;

import com.kuaishou.protocol.log.packet.model.LogPacket;

import java.util.Map;

public interface LogFilter {
    boolean shouldLog(LogPacket.Header messageHeader, Map<String, String> customParams);
}
