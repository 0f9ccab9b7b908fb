// Stand-in for the application server's Web Services Security API: the security settings of incoming messages; only the members this project calls. There is no WS-Security runtime here, so process refuses rather than accept unchecked messages.
package com.ibm.websphere.wssecurity.wssapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

public class WSSConsumingContext {
    private final List<Object> settings = new ArrayList<Object>();

    public void add(WSSVerification verification) {
        settings.add(verification);
    }

    public void add(WSSDecryption decryption) {
        settings.add(decryption);
    }

    /** Always refuses: no WS-Security runtime is available to check the message. */
    public void process(Map<String, Object> requestContext) throws WSSException {
        throw new WSSException("No WS-Security runtime is available");
    }
}
