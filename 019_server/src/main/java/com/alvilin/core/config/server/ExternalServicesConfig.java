/*
 * Carries two SQL statement strings, one to insert and one to retrieve external services data, as
 * serializable bean properties. The configuration loader fills them from a nested
 * externalServicesConfig element of the server section, as the server configuration test shows for
 * the retrieve statement.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * SQL of the external services artifact data: insert and read by artifact data UUID.
 */
public class ExternalServicesConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each statement stays null until its element is set; the getters return it as stored, with no
     * check.
     */
    private String insertExternalServicesDataSql;
    private String retrieveExternalServicesDataSql;

    public String getInsertExternalServicesDataSql() {
        return insertExternalServicesDataSql;
    }

    public void setInsertExternalServicesDataSql(String insertExternalServicesDataSql) {
        this.insertExternalServicesDataSql = insertExternalServicesDataSql;
    }

    public String getRetrieveExternalServicesDataSql() {
        return retrieveExternalServicesDataSql;
    }

    public void setRetrieveExternalServicesDataSql(String retrieveExternalServicesDataSql) {
        this.retrieveExternalServicesDataSql = retrieveExternalServicesDataSql;
    }
}
