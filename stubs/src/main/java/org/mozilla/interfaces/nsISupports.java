// Stand-in for the embedded browser engine's Java component bridge: the base of components; only the members this project calls.
package org.mozilla.interfaces;

public interface nsISupports {
    nsISupports queryInterface(String iid);
}
