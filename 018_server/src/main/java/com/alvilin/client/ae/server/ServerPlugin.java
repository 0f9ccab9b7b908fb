package com.alvilin.client.ae.server;

import com.alvilin.client.delegate.ClientServicesDelegateDefault;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.LoginPolicy;
import com.alvilin.client.security.LoginPolicyImpl;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.AlraNoException;

import java.net.ConnectException;
import java.text.MessageFormat;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.security.auth.login.FailedLoginException;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in providing server-side functionality.
 */
public class ServerPlugin
   extends AbstractUIPlugin
{
   /** Properties supplied at launch-time to auto-login to the AE server. */
   public static final String AUTO_LOGIN_USERNAME_PROPERTY = "alrano.ae.autologin.userName";
   /**
    * Password is read at launch as a plain property, so it shows wherever the launch properties
    * are visible.
    */
   public static final String AUTO_LOGIN_PASSWORD_PROPERTY = "alrano.ae.autologin.password";

   /** Plug-in identifier. */
   public static final String PLUGIN_ID = "alrano.ae.server";

   private static ServerPlugin plugin;

   private String serverBuildId;
   /**
    * Set only by a successful initialize(); stays null until then, and earlier values are kept
    * when a later login fails before this point.
    */
   private ID<POType.User> userId;
   private String username;
   private LoginPolicy loginPolicy;

   /**
    * Constructor.
    */
   public ServerPlugin()
   {
   }

   @Override
   public void start( BundleContext context )
      throws Exception
   {
      super.start( context );
      // Set only after super.start() so getDefault() never returns a plugin whose base class is
      // not started.
      plugin = this;
   }

   @Override
   public void stop( BundleContext context )
      throws Exception
   {
      // Cleared before super.stop() so callers stop getting this instance while it shuts down.
      plugin = null;
      super.stop( context );
   }

   /**
    * Attempts to authenticate to the AlraNo server at the given url with the given credentials.
    * Returns a message if the server version differs from the client's, or null otherwise.
    * @param url the URL to authenticate to
    * @param username The user name
    * @param password The password
    * @return a version mismatch message, or null if the versions match
    */
   public String authenticate( String url, String username, String password )
      throws AlraNoException
   {
      try
      {
         // Get a ServiceLocator so that we will actually authenticate through a username/password
         ServiceLocator.setBindCredentials( true );
         // Must follow setBindCredentials(true) so the new locator binds with these credentials;
         // the next getDefaultInstance() call is what fails on bad credentials.
         ServiceLocator.resetServiceLocator( username, password, url );

         // See if authentication succeeded.
         ServiceLocator.getDefaultInstance();

         // Will get the relevant information - we request the buildId later so we can test if the server version does
         // not match the ae client version
         initialize();
      }
      catch ( Exception e )
      {
         // Convert into a AlraNoException: we use findLowestThrowable to get the root cause
         Throwable t = ExceptionHandler.findLowestThrowable( e );
         // Classification uses the root cause, because the naming or login layer usually wraps the
         // real failure one or more levels deep.
         if ( ( t instanceof FailedLoginException ) || ( t instanceof AuthenticationException ) )
         {
            throw new AlraNoException( Messages.authenticate_failedLogin, e );
         }
         else if ( ( t instanceof ConnectException ) || ( t instanceof CommunicationException ) ||
                   ( t instanceof NameNotFoundException ) )
         {
            // Unreachable server, refused connection or missing naming entry all map to one
            // communications message, and the original exception is kept as the cause.
            throw new AlraNoException( Messages.authenticate_communicationsProblem, e );
         }

         // There was some other error
         throw AlraNoException.asAlraNoException( e );
      }

      // If we didn't raise an exception, login succeeded. Next, get the server's
      // BuildIdentifier and verify it is consistent with the client's. If it
      // isn't, report error.
      if ( ! ( BuildIdentifier.getBuildId().equals( getServerBuildId() ) ))
      {
         // The pattern takes {0} as the server build id and {1} as the client build id, matching
         // the array order below.
         String pattern = Messages.authenticate_serverSideVersionDifferent;
         return MessageFormat.format(
               pattern, new Object[]{getServerBuildId(), BuildIdentifier.getBuildId()} );
      }

      // Login with the given credentials succeeded.
      return null;
   }

   /**
    * Initializes this instance's fields to point to the current server.
    */
   private void initialize()
      throws AlraNoException
   {
      // Check the login; failures propagate to the caller.
      new ClientServicesDelegateDefault( ServiceLocator.getDefaultInstance(), false ).loginCheck();

      // Get the server's build id.
      this.serverBuildId = ClientServicesDelegateFactory.getInstance().newInstance().getBuildId();

      // Get the current principal's name and user id.
      this.userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId( null );
      // Security delegate calls run after loginCheck(), so they act as the authenticated
      // principal; any failure here also lands in the catch in authenticate().
      this.username = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserName( null );

      // Default to standard login policy.
      this.loginPolicy = new LoginPolicyImpl();
   }

   /**
    * Returns the build id which the current principal has logged in to.
    *
    * @return The build id which the current principal has logged in to.
    */
   public String getServerBuildId()
   {
      // Null until authenticate() succeeds; authenticate() compares it with equals on the client
      // build id, so a null here reports a version mismatch.
      return this.serverBuildId;
   }

   /**
    * Returns the user id of the current principal. This may be null if the current
    * connection is not an authenticated connection.
    * @return The user id of the current principal. This may be null if the current
    * connection is not an authenticated connection.
    */
   public ID<POType.User> getUserId()
   {
      return this.userId;
   }

   /**
    * Returns the user name of the current principal. This may be null if the current
    * connection is not an authenticated connection.
    * @return The user name of the current principal. This may be null if the current
    * connection is not an authenticated connection.
    */
   public String getUsername()
   {
      return this.username;
   }

   /**
    * Returns the login policy to use for the server.
    *
    * @return The login policy to use for this server.
    */
   protected LoginPolicy getLoginPolicy()
   {
      return this.loginPolicy;
   }

   /**
    * Returns the shared instance.
    */
   public static ServerPlugin getDefault()
   {
      return plugin;
   }
}
