package com.alvilin.utility.db;

import java.io.Serializable;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A property of a search schema: its name, the SQL expression that computes it, its SQL type and
 * the table aliases that the expression reads (which a query must join). It is selected under its
 * name as column alias.
 */
public class SqlColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String expression;
    private final int sqlType;
    private final boolean collationCaseInsensitivityEnabled;
    private final List<String> extraTableNames;

    private SqlColumn(String name, String expression, int sqlType, boolean collationCaseInsensitivityEnabled,
            String[] tableNames) {
        this.name = name;
        this.expression = expression;
        this.sqlType = sqlType;
        this.collationCaseInsensitivityEnabled = collationCaseInsensitivityEnabled;
        // The array is copied, so later changes to the caller's array do not reach the column.
        this.extraTableNames = tableNames == null ? Collections.<String>emptyList()
            : Collections.unmodifiableList(Arrays.asList(tableNames.clone()));
    }

    /**
     * A text column; when collationCaseInsensitive is set, constraints on it compare without
     * regard to case.
     */
    public static SqlColumn varchar(String name, String expression, boolean collationCaseInsensitive, String[] tableNames) {
        // Only text columns can be case-insensitive. The other factories always pass false.
        return new SqlColumn(name, expression, Types.VARCHAR, collationCaseInsensitive, tableNames);
    }

    public static SqlColumn numeric(String name, String expression, String[] tableNames) {
        return new SqlColumn(name, expression, Types.NUMERIC, false, tableNames);
    }

    public static SqlColumn date(String name, String expression, String[] tableNames) {
        return new SqlColumn(name, expression, Types.DATE, false, tableNames);
    }

    public static SqlColumn bool(String name, String expression, String[] tableNames) {
        return new SqlColumn(name, expression, Types.BOOLEAN, false, tableNames);
    }

    public String getName() {
        return name;
    }

    /** The column alias in a select list: the name. */
    public String getAlias() {
        // The alias equals the name, so the name must be a valid SQL identifier.
        return name;
    }

    public String getExpression() {
        return expression;
    }

    /** One of java.sql.Types VARCHAR, NUMERIC, DATE and BOOLEAN. */
    public int getSqlType() {
        return sqlType;
    }

    public boolean isCollationCaseInsensitivityEnabled() {
        return collationCaseInsensitivityEnabled;
    }

    /** The aliases of the tables that the expression reads. */
    public List<String> getExtraTableNames() {
        return extraTableNames;
    }

    /** The select-list item: the expression under the alias. */
    public String toSelectItem() {
        // For name "due" and expression "t.due_date" this gives "t.due_date as due".
        return expression + " as " + getAlias();
    }

    @Override
    public String toString() {
        // The table list prints in list form, such as [t, i].
        return "SqlColumn[" + name + " = " + expression + ", type " + sqlType + ", tables " + extraTableNames + "]";
    }
}
