// Stand-in for the application server's Web Services Security API: the factory of security settings; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi;

import javax.security.auth.callback.CallbackHandler;

import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

public class WSSFactory {
    private static final WSSFactory INSTANCE = new WSSFactory();

    protected WSSFactory() {
    }

    public static WSSFactory getInstance() throws WSSException {
        return INSTANCE;
    }

    public WSSGenerationContext newWSSGenerationContext() throws WSSException {
        return new WSSGenerationContext();
    }

    public WSSConsumingContext newWSSConsumingContext() throws WSSException {
        return new WSSConsumingContext();
    }

    /** A token of the type, described by the callback handler that supplies its data. */
    public SecurityToken newSecurityToken(final Class<? extends SecurityToken> type, CallbackHandler handler) throws WSSException {
        // The token is a proxy that ignores the handler and throws UnsupportedOperationException
        // for every method but toString, hashCode and equals, unlike WebSphere, whose factory
        // builds a working token from the handler's data.
        return (SecurityToken) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "toString":
                        return type.getSimpleName();
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    public WSSSignature newWSSSignature(SecurityToken signingToken) throws WSSException {
        return new WSSSignature(signingToken);
    }

    public WSSEncryption newWSSEncryption(SecurityToken encryptingToken) throws WSSException {
        return new WSSEncryption(encryptingToken);
    }

    public WSSVerification newWSSVerification(Class<? extends SecurityToken> type, CallbackHandler handler) throws WSSException {
        return new WSSVerification();
    }

    public WSSDecryption newWSSDecryption(Class<? extends SecurityToken> type, CallbackHandler handler) throws WSSException {
        return new WSSDecryption();
    }
}
