// Stand-in for the embedded browser engine's Java component bridge: makes components from registered factories; only the members this project calls.
package org.mozilla.interfaces;

public interface nsIComponentManager extends nsISupports {
    nsISupports createInstanceByContractID(String contractId, nsISupports outer, String iid);
}
