package com.alvilin.utility.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A SELECT statement built up piece by piece: select items, the FROM table, joins (each alias
 * joined once), a WHERE clause built by appending text, GROUP BY and ORDER BY items and a hint
 * appended at the end. toString gives the SQL.
 * <p>
 * The query also names the computed columns it selects: nameToUniqueId gives each logical name an
 * identifier that is safe as a column alias.
 */
public class SqlQuery {

    /**
     * Identifiers are BD followed by a number, so they stay clear of any reserved word.
     */
    private static final String UNIQUE_ID_PREFIX = "BD";

    private final List<String> selectItems = new ArrayList<String>();
    private SqlTable from;
    private final List<SqlTable> joins = new ArrayList<SqlTable>();
    private final StringBuilder where = new StringBuilder();
    private final List<String> groupBy = new ArrayList<String>();
    private final List<String> orderBy = new ArrayList<String>();
    private String hint;
    private boolean forceHint;
    private boolean unionAllUsed;
    private boolean modified;
    private final Map<String, String> nameToUniqueId = new LinkedHashMap<String, String>();

    public SqlQuery() {
    }

    /** Adds a select item; an item already selected is not added again. */
    public void select(String item) {
        // Duplicates are judged by exact text. The same column written differently is selected
        // twice.
        if (!selectItems.contains(item)) {
            selectItems.add(item);
        }
        modified = true;
    }

    /** Selects the column's expression under its alias. */
    public void select(SqlColumn column) {
        select(column.toSelectItem());
    }

    public void clearSelect() {
        selectItems.clear();
    }

    public void from(SqlTable table) {
        this.from = table;
        modified = true;
    }

    /**
     * Adds the join unless the FROM table or a join already has its alias.
     */
    public void join(SqlTable table) {
        // The first table with an alias wins, so a later join under that alias is dropped, even
        // when its SQL differs.
        if (hasAlias(table.getAlias())) {
            return;
        }
        joins.add(table);
        modified = true;
    }

    private boolean hasAlias(String alias) {
        if (from != null && alias.equals(from.getAlias())) {
            return true;
        }
        for (SqlTable join : joins) {
            if (alias.equals(join.getAlias())) {
                return true;
            }
        }
        return false;
    }

    public void clearJoins() {
        joins.clear();
    }

    /**
     * Orders the joins by their order numbers (keeping the order they were added in among equal
     * numbers), moving a join after the joins whose aliases it depends on.
     */
    public void sortJoins() {
        List<SqlTable> pending = new ArrayList<SqlTable>(joins);
        Set<String> placed = new HashSet<String>();
        if (from != null) {
            placed.add(from.getAlias());
        }
        List<SqlTable> sorted = new ArrayList<SqlTable>(joins.size());
        while (!pending.isEmpty()) {
            SqlTable next = null;
            for (SqlTable candidate : pending) {
                // Strict < keeps the earliest added join among ready ones with the same order.
                if ((next == null || candidate.getOrder() < next.getOrder()) && ready(candidate, placed, pending)) {
                    next = candidate;
                }
            }
            // Nothing is ready, which happens only with a cycle. The rest are appended by order;
            // the sort is stable, so ties keep their added order.
            if (next == null) {
                // the remaining joins depend on aliases that are missing or on each other
                Collections.sort(pending, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
                sorted.addAll(pending);
                break;
            }
            pending.remove(next);
            placed.add(next.getAlias());
            sorted.add(next);
        }
        joins.clear();
        joins.addAll(sorted);
    }

    /**
     * A dependency that is neither placed nor pending, i.e. an alias this query does not join,
     * does not block the join.
     */
    private static boolean ready(SqlTable join, Set<String> placed, List<SqlTable> pending) {
        for (String dependency : join.getDependencies()) {
            if (placed.contains(dependency)) {
                continue;
            }
            for (SqlTable other : pending) {
                if (other != join && dependency.equals(other.getAlias())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Appends the text to the WHERE clause. */
    public void where(CharSequence text) {
        where.append(text);
        modified = true;
    }

    public void groupBy(String item) {
        groupBy.add(item);
        modified = true;
    }

    public void orderBy(String expression, boolean ascending) {
        orderBy.add(expression + (ascending ? " asc" : " desc"));
        modified = true;
    }

    public void clearOrderBy() {
        orderBy.clear();
    }

    /** Sets the hint appended after the statement, e.g. an isolation clause. */
    public void hint(String hint) {
        this.hint = hint;
    }

    /** Whether the hint is appended even to a query that is part of a UNION ALL. */
    public void setForceHint(boolean forceHint) {
        this.forceHint = forceHint;
    }

    /** Marks the query as a branch (or the wrapper) of a UNION ALL, which leaves its hint out unless forced. */
    public void setUnionAllUsed(boolean unionAllUsed) {
        this.unionAllUsed = unionAllUsed;
    }

    public boolean isUnionAllUsed() {
        return unionAllUsed;
    }

    /** Whether anything was added since the flag was last cleared. */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * The identifier of the name, made on first use: BD1, BD2, ... (unused in this query).
     */
    public String nameToUniqueId(String name) {
        String id = nameToUniqueId.get(name);
        if (id == null) {
            // Starts from size+1 and skips taken values. With BD2 already assigned to the only
            // name, the next name gets BD3.
            int n = nameToUniqueId.size() + 1;
            while (nameToUniqueId.containsValue(UNIQUE_ID_PREFIX + n)) {
                n++;
            }
            id = UNIQUE_ID_PREFIX + n;
            nameToUniqueId.put(name, id);
        }
        return id;
    }

    public boolean hasUniqueIdForName(String name) {
        return nameToUniqueId.containsKey(name);
    }

    public void addNameToUniqueIdMapping(String name, String uniqueId) {
        // No check is made that the identifier is unused, so two names can share one.
        nameToUniqueId.put(name, uniqueId);
    }

    public Map<String, String> getNameToUniqueIdMappings() {
        return Collections.unmodifiableMap(nameToUniqueId);
    }

    /** Takes over the identifiers of another query, e.g. of a subquery whose columns it selects. */
    public void importNameToUniqueIdMappings(Map<String, String> mappings) {
        // Imported entries replace this query's entries for the same names.
        nameToUniqueId.putAll(mappings);
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder(512);
        sql.append("select ");
        // With no select items the query selects *.
        if (selectItems.isEmpty()) {
            sql.append('*');
        }
        for (int i = 0; i < selectItems.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(selectItems.get(i));
        }
        if (from != null) {
            sql.append("\nfrom ").append(from.getSql());
        }
        for (SqlTable join : joins) {
            sql.append('\n').append(join.getSql());
        }
        if (where.length() > 0) {
            sql.append("\nwhere ").append(where);
        }
        appendList(sql, "\ngroup by ", groupBy);
        appendList(sql, "\norder by ", orderBy);
        // A query in a UNION ALL gets the hint only when forced. Otherwise the hint would land
        // inside a branch.
        if (hint != null && (forceHint || !unionAllUsed)) {
            sql.append(' ').append(hint.trim());
        }
        return sql.toString();
    }

    private static void appendList(StringBuilder sql, String keyword, List<String> items) {
        if (items.isEmpty()) {
            return;
        }
        sql.append(keyword);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(items.get(i));
        }
    }
}
