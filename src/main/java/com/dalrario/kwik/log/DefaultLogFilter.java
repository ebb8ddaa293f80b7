package com.dalrario.kwik.log;

import com.kuaishou.protocol.log.packet.model.LogPacket;

import java.util.Map;

/**
 * Records every log.
 */
public class DefaultLogFilter implements LogFilter {
    @Override
    public boolean shouldLog(LogPacket.Header messageHeader, Map<String, String> customParams) {
        return true;
    }
}
