package com.dalrario.kwik.log.realtime;

/**
 * One stored real-show event waiting for upload: the llsid of the feed request it belongs to and
 * the encoded RealShowEvent. id stays null until insert.
 */
public class RealShow {
    private Long id;
    private long llsid;
    private byte[] content;
    private boolean uploaded;

    public RealShow() {
    }

    public RealShow(Long id, long llsid, byte[] content, boolean uploaded) {
        this.id = id;
        this.llsid = llsid;
        this.content = content;
        this.uploaded = uploaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLlsid() {
        return llsid;
    }

    public void setLlsid(long llsid) {
        this.llsid = llsid;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
