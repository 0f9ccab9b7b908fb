package com.alvilin.servlet.exceptions;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

/**
 * Servlet failure that is logged, with its cause, on the given logger when it is raised.
 */
public class LswServletException extends ServletException {

    private static final long serialVersionUID = 1L;

    public LswServletException(Logger logger, String message) {
        // Logs on construction, so an exception that is built but never thrown is still logged; a
        // null logger skips logging.
        super(message);
        if (logger != null) {
            logger.log(Level.SEVERE, message);
        }
    }

    public LswServletException(Logger logger, String message, Throwable cause) {
        super(message, cause);
        if (logger != null) {
            logger.log(Level.SEVERE, message, cause);
        }
    }
}
