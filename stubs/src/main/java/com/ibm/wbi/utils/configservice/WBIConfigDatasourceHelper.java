// Stand-in for the integration server's database configuration helpers: JDBC URLs and drivers; only the members this project calls.
package com.ibm.wbi.utils.configservice;

public final class WBIConfigDatasourceHelper {
    private WBIConfigDatasourceHelper() {
    }

    /** The JDBC URL of a database of the given provider (db2, oracle, sqlserver or derby). */
    public static String getDatabaseURL(String dbName, String host, String port, String dbType, String provider) throws WBIConfigException {
        if (provider == null) {
            throw new WBIConfigException("Unknown database provider for type " + dbType);
        }
        switch (provider) {
        case "db2":
            return "jdbc:db2://" + host + ":" + port + "/" + dbName;
        case "oracle":
            return "jdbc:oracle:thin:@" + host + ":" + port + ":" + dbName;
        case "sqlserver":
            return "jdbc:sqlserver://" + host + ":" + port + ";databaseName=" + dbName;
        case "derby":
            return "jdbc:derby://" + host + ":" + port + "/" + dbName;
        default:
            throw new WBIConfigException("Unknown database provider " + provider);
        }
    }

    /** The JDBC driver class of a provider. */
    public static String getDriverClass(String provider) throws WBIConfigException {
        if (provider == null) {
            throw new WBIConfigException("Unknown database provider");
        }
        switch (provider) {
        case "db2":
            return "com.ibm.db2.jcc.DB2Driver";
        case "oracle":
            return "oracle.jdbc.OracleDriver";
        case "sqlserver":
            return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        case "derby":
            return "org.apache.derby.jdbc.ClientDriver";
        default:
            throw new WBIConfigException("Unknown database provider " + provider);
        }
    }
}
