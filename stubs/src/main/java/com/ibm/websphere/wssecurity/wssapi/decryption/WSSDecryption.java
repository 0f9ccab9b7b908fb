// Stand-in for the application server's Web Services Security API: the decryption settings of an incoming message; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.decryption;

import java.util.ArrayList;
import java.util.List;

public class WSSDecryption {
    private final List<String> keyEncryptionMethods = new ArrayList<String>();
    private final List<Integer> requiredParts = new ArrayList<Integer>();

    public void addAllowedKeyEncryptionMethod(String method) {
        keyEncryptionMethods.add(method);
    }

    public void addRequiredDecryptPart(int part) {
        requiredParts.add(part);
    }
}
