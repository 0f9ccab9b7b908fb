package com.alvilin.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Silences the java.util.logging loggers under a name prefix for a while (for example those of
 * a library that logs noise while it renders) and puts their levels back afterwards.
 */
public final class DisabledLoggers {

    private final List<Logger> loggers = new ArrayList<Logger>();
    private final List<Level> levels = new ArrayList<Level>();

    private DisabledLoggers() {
    }

    /**
     * Turns off every logger whose name starts with the prefix, remembering its level.
     */
    public static DisabledLoggers create(String prefix) {
        DisabledLoggers disabled = new DisabledLoggers();
        LogManager manager = LogManager.getLogManager();
        for (String name : Collections.list(manager.getLoggerNames())) {
            if (name.startsWith(prefix)) {
                Logger logger = manager.getLogger(name);
                if (logger != null) {
                    disabled.loggers.add(logger);
                    // The level may be null, meaning the logger inherits its parent's level;
                    // restoring null brings that inheritance back.
                    disabled.levels.add(logger.getLevel());
                    logger.setLevel(Level.OFF);
                }
            }
        }
        // Creates the prefix's own logger if it is not registered yet, so loggers made later under
        // the prefix inherit OFF from it.
        Logger root = Logger.getLogger(prefix);
        // Without this check the logger would be recorded a second time with OFF as its level, and
        // restore would set OFF last.
        if (!disabled.loggers.contains(root)) {
            disabled.loggers.add(root);
            disabled.levels.add(root.getLevel());
            root.setLevel(Level.OFF);
        }
        return disabled;
    }

    /**
     * Gives the loggers their former levels back; null is ignored.
     */
    public static void restore(DisabledLoggers disabled) {
        if (disabled == null) {
            return;
        }
        // The two lists are parallel: levels.get(i) is the former level of loggers.get(i).
        for (int i = 0; i < disabled.loggers.size(); i++) {
            disabled.loggers.get(i).setLevel(disabled.levels.get(i));
        }
    }
}
