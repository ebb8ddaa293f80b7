/*
 * Abstract base for media messages that carry named files: subclasses fill the files map through
 * putFile and return it from getFiles, and the LinkedHashMap keeps insertion order.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.dataobj.ConversationSource;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ignore Class FileMessage
 */
public abstract class FileMessage extends MediaMessage{

    protected final Map<String, File> files = new LinkedHashMap<>();


    /**
     * @ignore
     * @param source
     */
    public FileMessage(ConversationSource source) {
        super(source);
    }

    public abstract void putFile(String fieldName, String filePath);

    public abstract Map<String, File> getFiles();

}
