// Stand-in for the application server's single-sign-on token handler for the REST client (not in the served client); it never authenticates anyone: requests pass on without a token.
package org.apache.wink.client.handlers;

import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;

public class LtpaAuthSecurityHandler extends AbstractAuthSecurityHandler implements ClientHandler {
    public LtpaAuthSecurityHandler() {
    }

    /** Passes the request on unchanged: no sign-on token is available here. */
    public ClientResponse handle(ClientRequest request, HandlerContext context) throws Exception {
        return context.doChain(request);
    }
}
