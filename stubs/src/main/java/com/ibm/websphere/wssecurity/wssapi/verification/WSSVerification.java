// Stand-in for the application server's Web Services Security API: the signature verification settings of an incoming message; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.verification;

public class WSSVerification {
}
