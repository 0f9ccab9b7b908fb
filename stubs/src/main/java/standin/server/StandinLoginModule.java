// Stand-in for the application server's sign-in (JAAS "WSLogin"): checks the stand-in server's users file.
package standin.server;

import java.security.Principal;
import java.util.Arrays;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Asks for a user name and password and accepts them when the users file (StandinServer.users)
 * gives that password for that user; the subject then holds a UserPrincipal.
 */
public class StandinLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler callbackHandler;
    private String user;
    private UserPrincipal principal;

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
    }

    public boolean login() throws LoginException {
        if (callbackHandler == null) {
            throw new LoginException("No callback handler to ask for the user name and password");
        }
        NameCallback name = new NameCallback("user");
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            callbackHandler.handle(new Callback[] {name, password});
        } catch (Exception e) {
            LoginException failure = new LoginException("Asking for the user name and password failed: " + e);
            failure.initCause(e);
            throw failure;
        }
        char[] given = password.getPassword();
        String expected = name.getName() == null ? null : StandinServer.get().users().getProperty(name.getName());
        boolean ok = expected != null && given != null && Arrays.equals(expected.toCharArray(), given);
        password.clearPassword();
        if (!ok) {
            throw new FailedLoginException("Unknown user or wrong password: " + name.getName());
        }
        user = name.getName();
        return true;
    }

    public boolean commit() {
        if (user == null) {
            return false;
        }
        // The subject gets only a UserPrincipal, unlike WSLogin, which adds the application
        // server's own principal and credentials.
        principal = new UserPrincipal(user);
        subject.getPrincipals().add(principal);
        StandinServer.get().signedIn(user);
        return true;
    }

    public boolean abort() {
        user = null;
        return true;
    }

    public boolean logout() {
        if (principal != null) {
            subject.getPrincipals().remove(principal);
        }
        principal = null;
        user = null;
        return true;
    }

    /** A user signed in to the stand-in server. */
    public static final class UserPrincipal implements Principal, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;

        public UserPrincipal(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean equals(Object o) {
            return o instanceof UserPrincipal && ((UserPrincipal) o).name.equals(name);
        }

        public int hashCode() {
            return name.hashCode();
        }

        public String toString() {
            return "UserPrincipal[" + name + "]";
        }
    }
}
