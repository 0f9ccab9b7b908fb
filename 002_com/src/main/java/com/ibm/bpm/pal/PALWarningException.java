/*
 * Wraps a WarningException as the cause of a PALException marked with the Warning error kind, and
 * lets callers get that cause and its output back.
 */
package com.ibm.bpm.pal;

import com.ibm.bpm.pal.commands.WarningException;

public class PALWarningException extends PALException {
   
    private static final long serialVersionUID = 1L;

    public PALWarningException(String message, WarningException wex) {
        super(message, wex, PALException.Error.Warning);
    }

    public PALWarningException(WarningException wex) {
        super(wex, PALException.Error.Warning);
    }
    
    public WarningException getWarningException() {
        return (WarningException) getCause();
    }

    /**
     * Returns null when there is no cause; otherwise it passes on the wrapped exception's output.
     */
    public Object getOutput() {
        if(getWarningException()!= null) {
            return getWarningException().getOutput();
        }
        return null;
    }
    
}
