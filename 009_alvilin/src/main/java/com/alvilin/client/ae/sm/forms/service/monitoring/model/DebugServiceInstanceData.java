/*
 * Holds the state of one service instance paused for debugging on the server and evaluates script
 * expressions against it. The constructor copies references, owner, versioning context, workflow
 * manager handle, execution context GUID and descriptor from a DebugEvent. When a BPD instance id
 * is present, it also looks up the BPD instance name on the server. Setters for the id, name,
 * owner and root process reference fire bean property changes, which ServiceDebugModel passes on
 * to its listeners. Expressions are evaluated on the debug server node through the stored EJB
 * handle, wrapped in whatever security context the configured application server platform needs.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType.ProcessItem;
import com.alvilin.client.persistence.common.POType.TWProcess;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.JBossSecurityHandler;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.server.ejb.workflow.ServiceInstanceDescriptor;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.ejb.Handle;

import org.apache.log4j.Category;

public class DebugServiceInstanceData extends TWModelObjectImpl
{
  private static final long serialVersionUID = 6631518874736067061L;

  private static final Category logger = Category.getInstance(DebugServiceInstanceData.class);

  /**
   * Property names passed to firePropertyChange by the setters below; listeners tell the changes
   * apart by these strings.
   */
  public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
  public static final String PROPERTY_BPD_INSTANCE_NAME = "rootProcessName";
  public static final String PROPERTY_OWNER_ID = "ownerId";
  public static final String PROPERTY_OWNER_NAME = "ownerName";
  public static final String PROPERTY_ROOT_PROCESS_REF = "rootProcesRef";

  /**
   * Decides which list in ServiceDebugModel holds this instance, so it should not change while the
   * instance is registered there: removal recomputes the key from it and would search the wrong
   * list.
   */
  private VersioningContext rootVersioningContext;

  private Reference<TWProcess> rootProcessRef;  

  private BigDecimal ownerId;
  private String ownerName;

  private BigDecimal bpdInstanceId;
  private String bpdInstanceName;
  
  /**
   * Handle to the server-side workflow manager of the paused execution; every expression
   * evaluation sends it to the debug server node.
   */
  private Handle ejbWorkflowManagerHandle;
  transient EJBWorkflowManagerInterface ejbWorkflowManager;
  
  private Reference<TWProcess> processRef;
  private ID<ProcessItem> processItemId;
  /**
   * Identifies the paused execution; ServiceDebugModel treats two instances with the same GUID as
   * one entry and replaces the old one with the new.
   */
  private String executionContextGUID;
  
  private ServiceInstanceDescriptor descriptor;

  public DebugServiceInstanceData()
  {
  }

  public DebugServiceInstanceData(DebugEvent debugEvent)
  {
    rootProcessRef = debugEvent.getRootProcessRef();
    ownerId = debugEvent.getUserId();
    ownerName = debugEvent.getUserName();
    
    rootVersioningContext = debugEvent.getRootVersioningContext();

    processRef = debugEvent.getProcessRef();
    processItemId = debugEvent.getProcessItemId();
    bpdInstanceId = debugEvent.getBpdInstanceId();
    ejbWorkflowManagerHandle = debugEvent.getEjbWorkflowManagerHandle();
    executionContextGUID = debugEvent.getExecutionContextGUID();
    descriptor = debugEvent.getDescriptor();
    
    // The event carries only the id, so the display name is fetched from the engine; without an id
    // the name stays null.
    if (bpdInstanceId != null)
    {
      BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
      filter.setBpdInstanceId(new BPDInstanceId(debugEvent.getBpdInstanceId()));
      try
      {
        // Only the first match is used; a null or empty result leaves the name null.
        List bpdInstances = BPDEngineServicesDelegateFactory.getInstance().newInstance().findBPDInstances(filter, 0, 0);
        if (bpdInstances != null && bpdInstances.size() > 0) 
        {
          BPDInstanceSearchResult foundInstance = (BPDInstanceSearchResult)bpdInstances.get(0);
          bpdInstanceName = foundInstance.getInstanceName();
        }
      }
      catch (Exception e) 
      {
        // A failed lookup is reported through the plugin and does not abort construction, so the
        // object is still created, with a null name.
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }
  
  public synchronized ServiceInstanceDescriptor getServiceInstanceDescriptor()
  {
    return descriptor;
  }
  
  /**
   * Synchronized on this object, so evaluations on one instance run one at a time. The platform
   * property picks the wrapper: on WebSphere 6.1 the call runs as the current subject through the
   * debug server node's service locator. On JBoss 4.0.5 it runs inside the naming context factory
   * setup. On any other platform it runs directly. Each path ends in doEvaluateExpression with the
   * same script.
   */
  public synchronized Object evaluateExpression(final String script)
      throws Exception
  {
    Object result;
    if (ApplicationServerPlatform.valueOfFromProperty() == ApplicationServerPlatform.WEBSPHERE61)
    {
      result = WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
          AlraNoLibraryModel.getDebugServerNode().getServiceLocator(),
          new PrivilegedExceptionAction()
          {
            public Object run()
                throws Exception
            {
              return doEvaluateExpression(script);
            }
          });
    }
    else if (ApplicationServerPlatform.valueOfFromProperty() == ApplicationServerPlatform.JBOSS405)
    {
      result = JBossSecurityHandler.useNamingContextFactory(new JBossSecurityHandler.WorkForFactory()
      {
        public Object execute() throws Exception
        {
          return doEvaluateExpression(script);
        }
      });
    }
    else
    {
      result = doEvaluateExpression(script);
    }
    return result;
  }
  
  /**
   * Sends the script together with the stored workflow manager handle to the debug server node,
   * which returns the evaluated value.
   */
  private Object doEvaluateExpression(String script)
      throws Exception
  {
    return AlraNoLibraryModel.getDebugServerNode().evaluateExpression(ejbWorkflowManagerHandle, script);
  }

  public BigDecimal getBpdInstanceId()
  {
    return bpdInstanceId;
  }

  public void setBpdInstanceId(BigDecimal bpdInstanceId)
  {
    BigDecimal oldValue = this.bpdInstanceId;
    this.bpdInstanceId = bpdInstanceId;
    firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, this.bpdInstanceId);
  }

  public String getBpdInstanceName()
  {
    return bpdInstanceName;
  }

  public void setBpdInstanceName(String bpdInstanceName)
  {
    String oldValue = this.bpdInstanceName;
    this.bpdInstanceName = bpdInstanceName;
    firePropertyChange(PROPERTY_BPD_INSTANCE_NAME, oldValue, this.bpdInstanceName);
  }

  public BigDecimal getOwnerId()
  {
    return ownerId;
  }

  /**
   * Both fields are assigned before either event fires, so a listener reacting to the id change
   * already sees the new name.
   */
  public void setOwner(BigDecimal ownerId, String ownerName)
  {
    BigDecimal oldOwnerId = this.ownerId;
    String oldOwnerName = this.ownerName;
    this.ownerId = ownerId;
    this.ownerName = ownerName;
    firePropertyChange(PROPERTY_OWNER_ID, oldOwnerId, this.ownerId);
    firePropertyChange(PROPERTY_OWNER_NAME, oldOwnerName, this.ownerName);
  }

  public VersioningContext getRootVersioningContext()
  {
    return rootVersioningContext;
  }

  /**
   * Fires no property change, unlike the other setters, and a new value changes the key this
   * instance has in ServiceDebugModel; see the field.
   */
  public void setRootVersioningContext(VersioningContext rootVersioningContext)
  {
    this.rootVersioningContext = rootVersioningContext;
  }

  public Reference<TWProcess> getRootProcessRef()
  {
    return rootProcessRef;
  }

  public void setRootProcessRef(Reference<TWProcess> rootProcessRef)
  {
    Reference<TWProcess> oldValue = this.rootProcessRef;
    this.rootProcessRef = rootProcessRef;
    firePropertyChange(PROPERTY_ROOT_PROCESS_REF, oldValue, this.rootProcessRef);
  }

  public String getOwnerName()
  {
    return ownerName;
  }
  
  public Handle getEjbWorkflowManagerHandle()
  {
    return ejbWorkflowManagerHandle;
  }

  public Reference<TWProcess> getProcessRef()
  {
    return processRef;
  }

  public ID<ProcessItem> getProcessItemId()
  {
    return processItemId;
  }

  public String getExecutionContextGUID()
  {
    return executionContextGUID;
  }
}
