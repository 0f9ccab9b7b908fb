package com.alvilin.server.core;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Row mappers for the JDBC template queries of the server.
 */
public final class RowMappers {

    private RowMappers() {
    }

    /**
     * Maps each row to the int value of one column (1-based).
     */
    public static RowMapper<Integer> intExtractor(final int column) {
        return new RowMapper<Integer>() {
            public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
                // getInt returns 0 for SQL NULL, so a null column maps to 0, not null.
                return rs.getInt(column);
            }
        };
    }
}
