package com.ibm.bpm.logging;

import java.util.logging.Logger;

/**
 * Joins loggers to logger groups. A group is the logger of the group's name: a member logger
 * becomes its child, so a member without a level of its own logs at the group's level, and
 * records go to the group's handlers.
 */
public final class LoggerHelper {

    private LoggerHelper() {
    }

    public static void addLoggerToGroup(Logger logger, String groupName) {
        // The group logger is created by name when none exists. A logger has one parent, so
        // joining a second group moves it out of the first.
        Logger group = Logger.getLogger(groupName);
        // A logger never becomes a child of itself or of one of its own descendants.
        for (Logger l = group; l != null; l = l.getParent()) {
            if (l == logger) {
                return;
            }
        }
        logger.setParent(group);
    }
}
