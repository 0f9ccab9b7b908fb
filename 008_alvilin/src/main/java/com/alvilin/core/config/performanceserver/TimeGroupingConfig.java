package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * A named SQL expression grouping time values (by day, month ...) in business data queries.
 */
public class TimeGroupingConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * SQL text kept exactly as configured. This class neither parses nor checks it.
     */
    private String sql;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
