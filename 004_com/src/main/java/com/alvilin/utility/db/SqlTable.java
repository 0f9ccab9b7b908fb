package com.alvilin.utility.db;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A table of a query under an alias: either the first table (the FROM clause text) or a join (the
 * whole join clause text). A join has an order among the joins of a query and names the aliases
 * that its condition reads, which must come before it.
 */
public class SqlTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String LEFT_JOIN = "left join ";
    private static final String INNER_JOIN = "inner join ";

    private final String alias;
    private final String sql;
    private final boolean join;
    private final int order;
    private final List<String> dependencies;

    private SqlTable(String alias, String sql, boolean join, int order, String[] dependencies) {
        this.alias = alias;
        this.sql = sql;
        this.join = join;
        this.order = order;
        // The array is copied, so later changes to the caller's array do not reach the table.
        this.dependencies = dependencies == null ? Collections.<String>emptyList()
            : Collections.unmodifiableList(Arrays.asList(dependencies.clone()));
    }

    /** A table for the FROM clause, e.g. table("t", "lsw_task t"). */
    public static SqlTable table(String alias, String sql) {
        // A FROM table has order 0 and no dependencies, and sortJoins does not move it.
        return new SqlTable(alias, sql, false, 0, null);
    }

    /**
     * A join, e.g. join("i", "left join lsw_bpd_instance i on ...", 1, new String[] {"t"}).
     */
    public static SqlTable join(String alias, String sql, int order, String[] dependencies) {
        return new SqlTable(alias, sql, true, order, dependencies);
    }

    /**
     * The same join as an inner join, so that rows without a match are dropped. A table that is
     * not a left join is returned as it is.
     */
    public SqlTable asInnerJoin() {
        String trimmed = sql.trim();
        // The match ignores case and leading blanks, so " LEFT JOIN x i on ..." becomes "inner
        // join x i on ...".
        if (!join || !trimmed.regionMatches(true, 0, LEFT_JOIN, 0, LEFT_JOIN.length())) {
            return this;
        }
        // The alias, order and dependencies carry over, so the new join sorts like the old one.
        return new SqlTable(alias, INNER_JOIN + trimmed.substring(LEFT_JOIN.length()), true, order,
            dependencies.toArray(new String[dependencies.size()]));
    }

    public String getAlias() {
        return alias;
    }

    public String getSql() {
        return sql;
    }

    public boolean isJoin() {
        return join;
    }

    public int getOrder() {
        return order;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    @Override
    public String toString() {
        return sql;
    }
}
