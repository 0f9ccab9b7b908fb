package com.alvilin.utility.db;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a search query is built from: the columns by property name, the constraints of properties
 * tested through SQL of their own, the tables by key (normally the alias), and a hint appended to
 * the queries, all for one database type.
 */
public class SqlSchema implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DatabaseType databaseType;
    private final Map<String, SqlColumn> columns = new LinkedHashMap<String, SqlColumn>();
    private final Map<String, SqlConstraint> constraints = new LinkedHashMap<String, SqlConstraint>();
    private final Map<String, SqlTable> tables = new LinkedHashMap<String, SqlTable>();
    private String hint;

    public SqlSchema(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    /** Adds the column under its name, replacing a column of that name. */
    public void addColumn(SqlColumn column) {
        // Replacing a column keeps the position of the first one in the map's order.
        columns.put(column.getName(), column);
    }

    public void addConstraint(String propertyName, SqlConstraint constraint) {
        constraints.put(propertyName, constraint);
    }

    /** Adds the table under its alias. */
    public void addTable(SqlTable table) {
        // The key is the alias, so a second table with that alias replaces the first.
        addTable(table.getAlias(), table);
    }

    /** Adds the table under another key, for a second way of joining the same alias. */
    public void addTable(String key, SqlTable table) {
        tables.put(key, table);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** The hint appended to queries on this schema, or null. */
    public String getHint() {
        return hint;
    }

    public Map<String, SqlColumn> getColumns() {
        // This is the live map, in the order the columns were added. Changes to it change the
        // schema.
        return columns;
    }

    /**
     * The column of the property.
     * @throws IllegalArgumentException when the schema has none
     */
    public SqlColumn getColumn(String propertyName) {
        SqlColumn column = columns.get(propertyName);
        if (column == null) {
            throw new IllegalArgumentException("No column for property " + propertyName);
        }
        return column;
    }

    public Map<String, SqlConstraint> getConstraints() {
        // This is the live map, keyed by property name.
        return constraints;
    }

    /**
     * The table of the key.
     * @throws IllegalArgumentException when the schema has none
     */
    public SqlTable getTable(String key) {
        SqlTable table = tables.get(key);
        if (table == null) {
            // A missing key fails at once rather than joining nothing.
            throw new IllegalArgumentException("No table " + key);
        }
        return table;
    }
}
