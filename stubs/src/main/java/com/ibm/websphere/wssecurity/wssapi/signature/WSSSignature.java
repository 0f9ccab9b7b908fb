// Stand-in for the application server's Web Services Security API: the signature settings of an outgoing message; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.signature;

import java.util.ArrayList;
import java.util.List;

import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

public class WSSSignature {
    private final SecurityToken signingToken;
    private final List<Object> parts = new ArrayList<Object>();

    public WSSSignature(SecurityToken signingToken) {
        this.signingToken = signingToken;
    }

    public void addSignPart(int part) {
        parts.add(part);
    }

    public void addSignPart(SecurityToken token) {
        parts.add(token);
    }
}
