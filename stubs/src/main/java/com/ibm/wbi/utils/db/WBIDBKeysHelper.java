// Stand-in for the integration server's database configuration helpers: database type keys; only the members this project calls.
package com.ibm.wbi.utils.db;

import java.util.Locale;

public final class WBIDBKeysHelper {
    private WBIDBKeysHelper() {
    }

    /** The database type of a data source helper class, from the product name in the class name. */
    public static String getWASDBTypeFromHelper(String helperClassName) {
        String s = helperClassName == null ? "" : helperClassName.toLowerCase(Locale.ROOT);
        if (s.contains("db2")) {
            return "DB2";
        }
        if (s.contains("oracle")) {
            return "ORACLE";
        }
        if (s.contains("mssql") || s.contains("sqlserver") || s.contains("microsoft")) {
            return "SQLSERVER";
        }
        if (s.contains("derby")) {
            return "DERBY";
        }
        return null;
    }

    public static String getDbTypeKey(String dbType) {
        return dbType == null ? null : dbType.toLowerCase(Locale.ROOT);
    }

    /** The JDBC provider of a database type key. */
    public static String getProviderName(String dbTypeKey) {
        return dbTypeKey;
    }
}
