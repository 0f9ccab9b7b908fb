// Stand-in for the application server's security configuration model package; only the members this project calls. A run-time EMF package with no classes.
package com.ibm.websphere.models.config.security;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

public final class SecurityPackage {
    public static final EPackage eINSTANCE;

    static {
        eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();
        eINSTANCE.setName("security");
        eINSTANCE.setNsPrefix("security");
        eINSTANCE.setNsURI("urn:config:security");
    }

    private SecurityPackage() {
    }
}
