// Stand-in for the application server's Web Services Security API: the encryption settings of an outgoing message; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.encryption;

import java.util.ArrayList;
import java.util.List;

import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

public class WSSEncryption {
    private final SecurityToken encryptingToken;
    private final List<Object> parts = new ArrayList<Object>();
    private String keyEncryptionMethod;

    public WSSEncryption(SecurityToken encryptingToken) {
        this.encryptingToken = encryptingToken;
    }

    public void setKeyEncryptionMethod(String method) {
        this.keyEncryptionMethod = method;
    }

    public void addEncryptPart(int part) {
        parts.add(part);
    }

    public void addEncryptPart(SecurityToken token, boolean content) {
        parts.add(token);
    }
}
