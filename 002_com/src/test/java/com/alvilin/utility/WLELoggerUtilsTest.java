/*
 * Checks that WLELoggerUtils looks message keys up in the WLEPIIMessages bundle, filling in the
 * parameters or falling back to the key itself. It also checks that logError and logWarning
 * produce records that respect the logger's level and carry the cause and the calling test method.
 */
package com.alvilin.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Logging by message key through the product's message catalog, as the loggers of the logger groups do.
 */
public class WLELoggerUtilsTest {

    @Test
    public void messagesComeFromTheCatalogOrStandForThemselves() {
        // Passing a bundle name to getLogger attaches that bundle to the logger; loggers below it
        // are expected to find it from here.
        Logger group = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
        assertEquals("The SOAP binding of service Orders, port OrdersPort, is not supported.",
                WLELoggerUtils.getMessage(group, "WEBSERVICES_INVALID_SOAP_BINDING_TYPE", "Orders", "OrdersPort"));
        // a logger of a group finds the catalog through its parent
        Logger member = Logger.getLogger(WLELoggerConstants.WLE_LOGGER + ".test.member");
        // member was created without a bundle name, so getMessage must reach the catalog through
        // the logger's parents.
        assertEquals("No input mapping is defined for the parameter id.",
                WLELoggerUtils.getMessage(member, "WEBSERVICES_INPUT_MAPPING_MISSING", "id"));
        // An unknown key comes back unchanged and its parameter is ignored.
        assertEquals("no.such.key", WLELoggerUtils.getMessage(member, "no.such.key", "x"));
    }

    @Test
    public void errorsAreLoggedWithKeyParametersCauseAndCaller() {
        // A child logger of its own, so that the handler and the level change below touch no other
        // test's logger.
        Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER + ".test.records", "WLEPIIMessages");
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        // Keeps the records away from the parent handlers, so only the list above collects them.
        logger.setUseParentHandlers(false);
        try {
            IllegalStateException cause = new IllegalStateException("boom");
            WLELoggerUtils.logError(logger, "WEBSERVICES_INPUT_MAPPING_MISSING", new Object[] { "id" }, cause);
            // Raised after the error is logged, so the warning that follows is below the level and
            // dropped; hence exactly one record.
            logger.setLevel(Level.SEVERE);
            WLELoggerUtils.logWarning(logger, "WEBSERVICES_INPUT_MAPPING_MISSING", new Object[] { "id" }, null);

            assertEquals("a warning below the logger's level is dropped", 1, records.size());
            LogRecord record = records.get(0);
            assertEquals(Level.SEVERE, record.getLevel());
            assertSame(cause, record.getThrown());
            // The source must be the test method that called logError, not WLELoggerUtils itself.
            assertEquals(getClass().getName(), record.getSourceClassName());
            assertEquals("errorsAreLoggedWithKeyParametersCauseAndCaller", record.getSourceMethodName());
            // Passes whether the record holds the finished text or the key, parameters and bundle,
            // since formatMessage localizes and fills in parameters itself.
            assertEquals("No input mapping is defined for the parameter id.", new java.util.logging.SimpleFormatter().formatMessage(record));
        } finally {
            // The LogManager keeps loggers by name, so a handler left attached would keep
            // collecting records in later tests.
            logger.removeHandler(handler);
        }
    }
}
