// Stand-in for the embedded browser engine's Java component bridge: the registry of component factories; only the members this project calls.
package org.mozilla.interfaces;

public interface nsIComponentRegistrar extends nsISupports {
    boolean isCIDRegistered(String cid);

    void registerFactory(String cid, String className, String contractId, nsIFactory factory);

    void unregisterFactory(String cid, nsIFactory factory);
}
