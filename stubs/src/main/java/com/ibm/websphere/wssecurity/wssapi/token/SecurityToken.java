// Stand-in for the application server's Web Services Security API: a security token; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi.token;

public interface SecurityToken {
}
