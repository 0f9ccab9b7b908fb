/*
 * Helpers that classify HTTP status codes from a server call and turn communication exceptions
 * into install messages or thrown exceptions. throwCommError raises PSConnectBadRCException for
 * client-error statuses. logCommError maps an exception to a specific error message, logs it and
 * returns it, using the status inside a PSConnectBadRCException to choose between the
 * not-authorized, not-found and bad-return-code messages. rethrowAppropriateCommError rethrows a
 * caught exception, wrapping SSL verification failures in a localized runtime exception.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.processcenter.client.PSConnectBadRCException;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.net.ConnectException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLPeerUnverifiedException;

public class DeploymentCommErrorSupport {

   /**
    * True only for 400 through 499: 404 gives true, while 399 and 500 give false, so server-side
    * statuses are not treated as communication errors here.
    */
   public static boolean isCommError(int httpStatus) {
      return (httpStatus >= HttpURLConnection.HTTP_BAD_REQUEST && 
              httpStatus < HttpURLConnection.HTTP_INTERNAL_ERROR);
   }

   /**
    * Returns normally for any status isCommError rejects, such as 200 or 503, and throws a
    * PSConnectBadRCException carrying the status, URL and user otherwise.
    */
   public static void throwCommError(int httpStatus,
                                     String serverUrl,
                                     String username) throws AlraNoException {
      if (!isCommError(httpStatus)) {
         return;
      }
      throw new PSConnectBadRCException(httpStatus,
                                        serverUrl,
                                        username);
   }
   
   /**
    * Returns null when the exception or the parent is missing; otherwise snapshot and server must
    * be non-null, since their IDs are read for every message type.
    */
   public static InstallMessageAdapter logCommError(InstallMessageAdapter parent,
                                               Snapshot snapshot,
                                               Server server,
                                               String serverUrl,
                                               String username,
                                               Exception e) {
      if (e == null || parent == null) {
         return null;
      }
      InstallMessageAdapter msg = null;
      // Checks run from the most specific case: an unverified SSL peer first, then a bad return
      // code, then a failed connection, with any other exception falling through to the generic
      // communication message.
      if (e instanceof SSLPeerUnverifiedException) {
         msg = new MissingSSLCertificateError(parent,
                                              snapshot.getId(),
                                              server.getId(),
                                              serverUrl,
                                              e);
      } else if (e instanceof PSConnectBadRCException) {
         PSConnectBadRCException connExc = (PSConnectBadRCException) e;
         // 401 maps to the not-authorized message naming the user, 404 to the not-found message
         // naming the URL, and any other status, for example 403, to the bad-return-code message
         // carrying that status.
         if (connExc.getHttpStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            msg = new PSCommNotAuthorizedError(parent,
                                               snapshot.getId(),
                                               server.getId(),
                                               username);
         } else if (connExc.getHttpStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
            msg = new PSCommNotFoundError(parent,
                                          snapshot.getId(),
                                          server.getId(),
                                          serverUrl);
         } else {
            msg = new PSCommBadRCError(parent,
                                       snapshot.getId(),
                                       server.getId(),
                                       serverUrl,
                                       connExc.getHttpStatus());
         }
      } else if (e instanceof ConnectException) {
         msg = new PSCommCannotConnectError(parent,
                                            snapshot.getId(),
                                            server.getId(),
                                            serverUrl,
                                            e);
      } else {
         msg = new PSCommExceptionError(parent,
                                        snapshot.getId(),
                                        server.getId(),
                                        serverUrl,
                                        e);
      }
      // Every branch assigns msg, so it is always logged before being returned to the caller.
      msg.log();
      return msg;
   }
   
   /**
    * Does nothing for a null exception; for any other exception it always throws.
    */
   public static void rethrowAppropriateCommError(Snapshot snapshot,
                                           Server server,
                                           String serverUrl,
                                           String username,
                                           Exception e) throws AlraNoException {
      if (e == null) {
         return;
      }
      // An SSL failure is wrapped in an unchecked exception whose localized text names the
      // snapshot, the server and the cause, so snapshot and server must be non-null here; any
      // other exception goes through asAlraNoException.
      if (e instanceof SSLPeerUnverifiedException) {
         throw new AlraNoRuntimeException(UIMessages.getMessage("com.alvilin.server.ejb.repositoryservices.RepositoryServicesCore.SslUnverified",
                                                                   LocaleUtils.getCurrentUserLocale(),
                                                                   new Object[] {snapshot.getName(), server.getName(),
                                                                   e.getLocalizedMessage()}),
                                             e);
      } else {
         throw AlraNoException.asAlraNoException(e);
      }
   }
}
