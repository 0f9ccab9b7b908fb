// Stand-in for the application server's JDBC resource configuration model package; only the members this project calls. A run-time EMF package with no classes.
package com.ibm.ejs.models.base.resources.jdbc;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

public final class JdbcPackage {
    public static final EPackage eINSTANCE;

    static {
        eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();
        eINSTANCE.setName("resources.jdbc");
        eINSTANCE.setNsPrefix("resources.jdbc");
        eINSTANCE.setNsURI("urn:config:resources.jdbc");
    }

    private JdbcPackage() {
    }
}
