/*
 * Local EJB view of the workflow manager, joining its operations with EJBLocalObject.
 */
package com.alvilin.server.ejb.workflow;

import javax.ejb.EJBLocalObject;

public interface EJBWorkflowManagerLocalInterface extends EJBWorkflowManager, EJBLocalObject
{
    public final static String COPYRIGHT = "(C) Copyright IBM Corporation 2018. All Rights Reserved."; //$NON-NLS-1$

}
