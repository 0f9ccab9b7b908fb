// Stand-in for the embedded browser engine's Java component bridge: the engine singleton with an in-process registry of component factories; only the members this project calls.
package org.mozilla.xpcom;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;

public final class Mozilla {
    /** Result code for a contract id with no factory. */
    private static final long NS_ERROR_FACTORY_NOT_REGISTERED = 0x80040154L;
    private static final long NS_ERROR_NO_INTERFACE = 0x80004002L;
    private static final Mozilla INSTANCE = new Mozilla();

    private final Map<String, nsIFactory> factoriesByCid = new HashMap<String, nsIFactory>();
    private final Map<String, String> cidsByContract = new HashMap<String, String>();

    private final nsIComponentRegistrar registrar = new nsIComponentRegistrar() {
        public boolean isCIDRegistered(String cid) {
            synchronized (Mozilla.this) {
                return factoriesByCid.containsKey(cid);
            }
        }

        public void registerFactory(String cid, String className, String contractId, nsIFactory factory) {
            synchronized (Mozilla.this) {
                factoriesByCid.put(cid, factory);
                if (contractId != null) {
                    cidsByContract.put(contractId, cid);
                }
            }
        }

        public void unregisterFactory(String cid, nsIFactory factory) {
            synchronized (Mozilla.this) {
                if (factoriesByCid.get(cid) == factory) {
                    factoriesByCid.remove(cid);
                    cidsByContract.values().remove(cid);
                }
            }
        }

        // This stub throws NS_ERROR_NO_INTERFACE for every interface id, even that of nsISupports;
        // a real XPCOM object answers queryInterface for each interface it implements.
        public nsISupports queryInterface(String iid) {
            throw new XPCOMException(NS_ERROR_NO_INTERFACE);
        }
    };

    private final nsIComponentManager componentManager = new nsIComponentManager() {
        public nsISupports createInstanceByContractID(String contractId, nsISupports outer, String iid) {
            nsIFactory factory;
            synchronized (Mozilla.this) {
                String cid = cidsByContract.get(contractId);
                factory = cid == null ? null : factoriesByCid.get(cid);
            }
            if (factory == null) {
                throw new XPCOMException(NS_ERROR_FACTORY_NOT_REGISTERED);
            }
            return factory.createInstance(outer, iid);
        }

        // As with the registrar, every interface id fails here, unlike the engine's real component
        // manager.
        public nsISupports queryInterface(String iid) {
            throw new XPCOMException(NS_ERROR_NO_INTERFACE);
        }
    };

    private Mozilla() {
    }

    public static Mozilla getInstance() {
        return INSTANCE;
    }

    public nsIComponentRegistrar getComponentRegistrar() {
        return registrar;
    }

    public nsIComponentManager getComponentManager() {
        return componentManager;
    }
}
