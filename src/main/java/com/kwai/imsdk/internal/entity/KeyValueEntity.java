/*
 * Holds one stored entry whose name is exposed as the key and whose path as the value, with an
 * integer type and a Long row id.
 */
package com.kwai.imsdk.internal.entity;

public class KeyValueEntity {

    /**
     * Null after the three-argument or no-argument constructor until setId runs.
     */
    private Long   id;
    private String name;
    private String path;
    /**
     * The 0 default holds only for the no-argument constructor; the others set it.
     */
    private int    type                = 0;

    public KeyValueEntity() {
    }

    public KeyValueEntity(Long id, String name, String path, int type) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public KeyValueEntity(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getKey() {
        return name;
    }

    public void setKey(String name) {
        this.name = name;
    }

    public String getValue() {
        return path;
    }

    public void setValue(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
