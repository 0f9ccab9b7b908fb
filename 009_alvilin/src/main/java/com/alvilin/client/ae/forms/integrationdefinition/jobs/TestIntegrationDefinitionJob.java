/*
 * Background server job that runs an integration definition against a set of input parameters and
 * yields the server's output map. doServerOperation calls executeIC with the definition's
 * versioning context, a local reference built from its id and the given parameter map. Any
 * Throwable is logged, handed to the plugin's exception handler and turned into a null result
 * rather than propagated. doUpdateUI is empty; callers such as the test dialog override it to show
 * the result.
 */
package com.alvilin.client.ae.forms.integrationdefinition.jobs;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.IndexedMap;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class TestIntegrationDefinitionJob extends TWServerJob {
  private static final Category logger = Category.getInstance(TestIntegrationDefinitionJob.class);
  private final IC integrationDefinition;
  private final IndexedMap inputParameterValues;

  public TestIntegrationDefinitionJob(IC integrationDefinition, IndexedMap inputParameterValues) {
    super("Test Integration Definition");
    this.integrationDefinition = integrationDefinition;
    this.inputParameterValues = inputParameterValues;
  }

  protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: doServerOperation()");
    }
    try {
      return ClientServicesDelegateFactory.getInstance().newInstance().executeIC(integrationDefinition.getVersioningContext(),
          Reference.getLocalReference(integrationDefinition.getICId()), inputParameterValues);
    } catch (Throwable t) {
      logger.error("Exception in doServerOperation", t);
      AEPlugin.getAEPlugin().handleException(t);
    }
    return null;
  }

  protected void doUpdateUI(Object serverOperationObject) {
  }
}
