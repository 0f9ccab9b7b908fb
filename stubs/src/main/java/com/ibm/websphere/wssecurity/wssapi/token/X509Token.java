// Stand-in for the application server's Web Services Security API: a token type; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.token;

public interface X509Token extends SecurityToken {
}
