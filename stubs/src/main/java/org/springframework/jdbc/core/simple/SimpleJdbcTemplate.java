// Stand-in for Spring 2.5/3.x's SimpleJdbcTemplate, gone from the served Spring 5; hands on to the served JdbcTemplate.
package org.springframework.jdbc.core.simple;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class SimpleJdbcTemplate {

    private final JdbcOperations jdbcOperations;

    public SimpleJdbcTemplate(DataSource dataSource) {
        this.jdbcOperations = new JdbcTemplate(dataSource);
    }

    public SimpleJdbcTemplate(JdbcOperations jdbcOperations) {
        this.jdbcOperations = jdbcOperations;
    }

    public JdbcOperations getJdbcOperations() {
        return jdbcOperations;
    }

    public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... args) throws DataAccessException {
        return jdbcOperations.query(sql, rowMapper, args);
    }
}
