package com.alvilin.server.ejb.workflow;

import javax.ejb.EJBObject;

/**
 * Remote interface of the EJB that drives the execution of a BPD process.
 */
public interface EJBWorkflowManagerInterface extends EJBWorkflowManager, EJBObject {
}
