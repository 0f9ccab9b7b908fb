package com.alvilin.server.core.pse.impl;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.BusinessDataUtil;
import com.alvilin.psapi.data.SearchConstants;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mapping of business data variables (alias and type) to the columns of the search pivot table
 * LSW_BPD_INSTANCE_VARS_PIVOT, kept in LSW_BPD_INSTANCE_VAR_NAMES.
 */
public final class PivotTableUtils {

    public static final String PIVOT_TABLE = "LSW_BPD_INSTANCE_VARS_PIVOT";

    public static final String VAR_NAMES_TABLE = "LSW_BPD_INSTANCE_VAR_NAMES";

    /** Column names stay within 30 characters, and so do their "PS" aliases. */
    private static final int MAX_COLUMN_NAME = 28;

    /** "alias@type" (type in lower case) to pivot column name, in the order they were added. */
    private static final Map<String, String> columnsByVariable = new LinkedHashMap<String, String>();

    private static boolean initialized;

    private PivotTableUtils() {
    }

    /**
     * The type is lower-cased with Locale.ENGLISH so that lookups ignore its case under any
     * default locale. For example, "amount" and "Decimal" give "amount@decimal", and a null type
     * gives "amount@".
     */
    private static String key(String alias, String type) {
        return alias + "@" + (type == null ? "" : type.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Gives the variable a new pivot column and returns its name; null when the variable already
     * has one.
     */
    public static synchronized String addAndReturnPivotColumnMapping(String alias, String type) {
        String key = key(alias, type);
        // Returning null for a known variable tells the caller that no new column has to be added.
        if (columnsByVariable.containsKey(key)) {
            return null;
        }
        StringBuilder base = new StringBuilder("V_");
        for (char c : alias.toCharArray()) {
            // Anything but an ASCII letter or digit becomes '_', e.g. "order-no" gives
            // "V_ORDER_NO".
            base.append(Character.isLetterOrDigit(c) && c < 128 ? Character.toUpperCase(c) : '_');
        }
        // The base is cut to 24 characters, leaving room for "_" and up to three suffix digits
        // within 28. For example, a 30-character alias keeps its first 22 characters after "V_".
        if (base.length() > MAX_COLUMN_NAME - 4) {
            base.setLength(MAX_COLUMN_NAME - 4);
        }
        String column = base.toString();
        // The suffix counts up until the name is unused: "V_A", then "V_A_1", "V_A_2".
        // containsValue scans every mapping.
        for (int i = 1; columnsByVariable.containsValue(column); i++) {
            column = base + "_" + i;
        }
        columnsByVariable.put(key, column);
        // Once this is set, isPivotTableAvailable no longer reads the table, so it does not
        // replace mappings added here.
        initialized = true;
        return column;
    }

    /**
     * The statements that fill LSW_BPD_INSTANCE_VAR_NAMES with the current mapping.
     */
    public static synchronized List<String> getInsertStmts() {
        List<String> statements = new ArrayList<String>(columnsByVariable.size());
        for (Map.Entry<String, String> entry : columnsByVariable.entrySet()) {
            String key = entry.getKey();
            // The key is split at its last '@', so an alias that contains '@' stays whole.
            int separator = key.lastIndexOf('@');
            String type = key.substring(separator + 1);
            // Only the first letter is raised again, e.g. "datetime" gives "Datetime". An empty
            // type stays empty.
            type = type.length() == 0 ? type : Character.toUpperCase(type.charAt(0)) + type.substring(1);
            statements.add("insert into lsw_bpd_instance_var_names (variable_name, variable_type, pivot_column_name) values ("
                    + literal(key.substring(0, separator)) + ", " + literal(type) + ", " + literal(entry.getValue()) + ")");
        }
        return statements;
    }

    private static String literal(String value) {
        // Single quotes are doubled, e.g. O'Neil gives 'O''Neil'.
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Reads the mapping from LSW_BPD_INSTANCE_VAR_NAMES, replacing the one held.
     */
    public static synchronized void initializeVarMap(Connection con) throws SQLException {
        Statement st = con.createStatement();
        try {
            ResultSet rs = st.executeQuery("select variable_name, variable_type, pivot_column_name from lsw_bpd_instance_var_names");
            try {
                // The old mapping is cleared only after the query succeeds. A failure while
                // reading rows leaves it partly filled.
                columnsByVariable.clear();
                while (rs.next()) {
                    String column = rs.getString(3);
                    // Rows without a column name are skipped. Names are upper-cased to match the
                    // generated ones.
                    if (column != null) {
                        columnsByVariable.put(key(rs.getString(1), rs.getString(2)), column.toUpperCase(Locale.ENGLISH));
                    }
                }
                // Set even when the table holds no rows, so an empty table is not read again.
                initialized = true;
            } finally {
                rs.close();
            }
        } finally {
            st.close();
        }
    }

    /**
     * Whether the pivot table exists; when it does, the mapping is read on first use.
     */
    public static boolean isPivotTableAvailable(Connection con) throws SQLException {
        // The metadata check runs outside the lock. Only the test and read of the mapping need it.
        boolean available = tableExists(con, PIVOT_TABLE);
        synchronized (PivotTableUtils.class) {
            if (available && !initialized && tableExists(con, VAR_NAMES_TABLE)) {
                initializeVarMap(con);
            }
        }
        return available;
    }

    public static boolean isVarNamesTableAvailable(Connection con) throws SQLException {
        return tableExists(con, VAR_NAMES_TABLE);
    }

    private static boolean tableExists(Connection con, String table) throws SQLException {
        DatabaseMetaData metaData = con.getMetaData();
        // The name is tried as given and in lower case, since databases store unquoted names in
        // either case. In a getTables pattern '_' matches any single character.
        for (String name : new String[] {table, table.toLowerCase(Locale.ENGLISH)}) {
            ResultSet rs = metaData.getTables(null, null, name, new String[] {"TABLE"});
            try {
                if (rs.next()) {
                    return true;
                }
            } finally {
                rs.close();
            }
        }
        return false;
    }

    /**
     * The pivot column of a variable of the given type name, or null.
     */
    public static synchronized String pivotColumnNameFromAlias(String alias, String type) {
        return columnsByVariable.get(key(alias, type));
    }

    /**
     * The pivot column of a variable of a simple type, looked up by the type's database name.
     */
    public static String pivotColumnNameFromAlias(String alias, TWClass type) {
        // The lookup uses the type's database name, which key() lower-cases.
        return pivotColumnNameFromAlias(alias, type.getDatabaseType());
    }

    /**
     * The pivot column of a business data property ("businessData.name@Type"), or null for any
     * other property or a variable without a column.
     */
    public static String pivotColumnNameFromPropertyName(String propertyName) {
        // Any other property, or a name without a recognised business data type, gives null rather
        // than throwing.
        if (propertyName == null || !propertyName.startsWith(SearchConstants.BUSINESS_DATA_PREFIX)) {
            return null;
        }
        BusinessDataType type = BusinessDataUtil.extractBDTypeFromName(propertyName);
        if (type == null) {
            return null;
        }
        return pivotColumnNameFromAlias(BusinessDataUtil.extractPureName(propertyName), type.getBaseTypeName());
    }
}
