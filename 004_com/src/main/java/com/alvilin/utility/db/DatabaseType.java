package com.alvilin.utility.db;

/**
 * The database products the server's SQL is written for.
 */
public enum DatabaseType {

    DB2,
    /** DB2 for z/OS. */
    DB2ZOS,
    MSSQL,
    ORACLE;

    /** True for both DB2 variants. */
    public boolean isDB2() {
        // DB2ZOS counts as DB2 here, so shared DB2 SQL covers both.
        return this == DB2 || this == DB2ZOS;
    }
}
