package com.dalrario.kwik.util;

import com.dalrario.kwik.log.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;

/**
 * Base of the page reporters: sends their click logs.
 */
public class BaseReporter {

    protected BaseReporter() {
    }

    /**
     * One click log of the given type on the named element at index, with clientStat as its SDK
     * package.
     */
    protected static void reportClick(int type, String elementName, int elementType, int index,
                                      ClientStat2 clientStat) {
        ElementPackage element = new ElementPackage();
        element.elementName = elementName;
        element.elementType = elementType;
        element.index = index;
        LogReporter.newClickLogBuilder()
                .withType(type)
                .setClientInfo(element)
                .setSdkInfo(clientStat)
                .send();
    }
}
