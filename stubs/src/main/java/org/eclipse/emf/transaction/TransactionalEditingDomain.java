// Stand-in for the EMF transaction layer: an editing domain with an id; only the members this project calls.
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;

public interface TransactionalEditingDomain extends EditingDomain {
    String getID();

    void setID(String id);
}
