// Stand-in for the embedded browser engine's Java component bridge: a component factory; only the members this project calls.
package org.mozilla.interfaces;

public interface nsIFactory extends nsISupports {
    nsISupports createInstance(nsISupports outer, String iid);

    void lockFactory(boolean lock);
}
