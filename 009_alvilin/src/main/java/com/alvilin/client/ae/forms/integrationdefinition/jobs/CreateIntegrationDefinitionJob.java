/*
 * Background server job that creates a new integration definition for a given connector.
 * doServerOperation asks the IC factory to build it in the repository server node's library
 * versioning context and returns the new IC. doUpdateUI does nothing, so any UI reaction belongs
 * to a subclass or to whatever consumes the job's result.
 */
package com.alvilin.client.ae.forms.integrationdefinition.jobs;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateIntegrationDefinitionJob extends TWServerJob<IC> {
  private static final Category logger = Category.getInstance(CreateIntegrationDefinitionJob.class);
  private final Reference<POType.Connector> connectorRef;

  public CreateIntegrationDefinitionJob(Reference<POType.Connector> connectorRef) {
    super("Create Integration Definition");
    this.connectorRef = connectorRef;
  }

  protected IC doServerOperation(IProgressMonitor monitor) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: doServerOperation()");
    }
    return ICFactory.getInstance().createIC(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), connectorRef);
  }

  protected void doUpdateUI(IC serverOperationObject) {
  }
}
