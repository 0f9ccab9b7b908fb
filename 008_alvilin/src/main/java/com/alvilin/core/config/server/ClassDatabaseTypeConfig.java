package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Maps a class database type id to the database type name.
 */
public class ClassDatabaseTypeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 when the configuration gives no id. dbtype then stays null.
     */
    private int id;
    private String dbtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDbtype() {
        return dbtype;
    }

    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }
}
