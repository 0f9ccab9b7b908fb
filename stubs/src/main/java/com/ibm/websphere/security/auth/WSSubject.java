// Stand-in for the application server's thread security subjects; only the members this project calls. Nobody is signed in here: there is no caller or run-as subject until one is set.
package com.ibm.websphere.security.auth;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

import com.ibm.websphere.security.WSSecurityException;

public final class WSSubject {
    private static final ThreadLocal<Subject> runAsSubject = new ThreadLocal<Subject>();

    private WSSubject() {
    }

    /** The authenticated caller: none, as this stand-in authenticates nobody. */
    public static Subject getCallerSubject() throws WSSecurityException {
        return null;
    }

    public static Subject getRunAsSubject() throws WSSecurityException {
        return runAsSubject.get();
    }

    public static void setRunAsSubject(Subject subject) throws WSSecurityException {
        runAsSubject.set(subject);
    }

    /** Runs the action with the subject as this thread's run-as subject. */
    public static Object doAs(Subject subject, PrivilegedExceptionAction<?> action) throws PrivilegedActionException {
        Subject previous = runAsSubject.get();
        runAsSubject.set(subject);
        try {
            return action.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PrivilegedActionException(e);
        } finally {
            runAsSubject.set(previous);
        }
    }
}
