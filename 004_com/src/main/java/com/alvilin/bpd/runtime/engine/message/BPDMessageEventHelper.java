package com.alvilin.bpd.runtime.engine.message;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.BPDEngineConfig;
import com.alvilin.utility.db.DbUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

/**
 * What the message event monitor keeps for process instances: the messages an instance waits for
 * (its include rows) and those it no longer takes (its exclude rows).
 */
public final class BPDMessageEventHelper {

    private BPDMessageEventHelper() {
    }

    /**
     * Deletes the include and exclude rows of a finished instance with the statements of the engine
     * configuration, which take the instance id as their parameter.
     */
    public static void cleanUpInstance(BigDecimal instanceId) throws AlraNoException {
        BPDEngineConfig config = TWConfiguration.getInstance().getServer().getBpdEngine();
        Connection connection = null;
        try {
            // Each call takes its own connection and closes it in finally. Both deletes run on it
            // without a commit here, so when they take effect depends on the connection's
            // transaction setting.
            connection = ((DataSource) ServiceLocator.getDefaultInstance().lookup("jdbc/AlraNoDB")).getConnection();
            // Include rows go first; if that delete fails, the exclude delete is not run.
            execute(connection, config.getDeleteAllMessageInclude(), instanceId);
            execute(connection, config.getDeleteAllMessageExclude(), instanceId);
        } catch (AlraNoException e) {
            throw e;
        } catch (Exception e) {
            throw new AlraNoException("Could not clean up the message events of instance " + instanceId, e);
        } finally {
            DbUtils.closeQuietly(connection);
        }
    }

    private static void execute(Connection connection, String sql, BigDecimal instanceId) throws Exception {
        // The statement is closed even when binding or executing fails.
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
            statement.setBigDecimal(1, instanceId);
            statement.execute();
        } finally {
            DbUtils.closeQuietly(statement);
        }
    }
}
