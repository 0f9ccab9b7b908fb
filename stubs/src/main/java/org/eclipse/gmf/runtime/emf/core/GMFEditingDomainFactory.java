// Stand-in for the GMF diagram runtime: makes editing domains (an adapter factory domain over a basic command stack and a new resource set); only the members this project calls.
package org.eclipse.gmf.runtime.emf.core;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class GMFEditingDomainFactory {
    public static final GMFEditingDomainFactory INSTANCE = new GMFEditingDomainFactory();

    protected GMFEditingDomainFactory() {
    }

    public TransactionalEditingDomain createEditingDomain() {
        return new Domain();
    }

    private static final class Domain extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {
        private String id;

        Domain() {
            // Basic command stack, unlike GMF's transactional one: no transactions or write locks.
            super(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack(), new ResourceSetImpl());
        }

        public String getID() {
            return id;
        }

        public void setID(String id) {
            this.id = id;
        }
    }
}
