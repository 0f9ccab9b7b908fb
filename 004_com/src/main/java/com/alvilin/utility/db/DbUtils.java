package com.alvilin.utility.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC clean-up that never throws, for finally blocks.
 */
public final class DbUtils {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private DbUtils() {
    }

    /** Closes the connection, ignoring null and any failure to close. */
    public static void closeQuietly(Connection connection) {
        // Only SQLException is caught. A runtime exception from close still reaches the caller.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // nothing more can be done with a connection that fails to close
            }
        }
    }

    /** Closes the statement, ignoring null and any failure to close. */
    public static void closeQuietly(Statement statement) {
        // Only SQLException is caught. A runtime exception from close still reaches the caller.
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // nothing more can be done with a statement that fails to close
            }
        }
    }
}
