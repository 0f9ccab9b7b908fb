// Stand-in for the application server's Web Services Security API: the security settings of outgoing messages; only the members this project calls. There is no WS-Security runtime here, so process refuses rather than send a message unsecured.
package com.ibm.websphere.wssecurity.wssapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

public class WSSGenerationContext {
    private final List<Object> settings = new ArrayList<Object>();

    public void add(SecurityToken token) {
        settings.add(token);
    }

    public void add(WSSSignature signature) {
        settings.add(signature);
    }

    public void add(WSSEncryption encryption) {
        settings.add(encryption);
    }

    /** Always refuses: no WS-Security runtime is available to secure the message. */
    public void process(Map<String, Object> requestContext) throws WSSException {
        throw new WSSException("No WS-Security runtime is available");
    }
}
