package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Repository services delegate. Each call goes through HTTP tunneling, the in-core
 * EJB, the WebSphere subject context, or a direct stub call.
 */
public class RepositoryServicesDelegateDefault implements RepositoryServicesDelegate
{

  private ServiceLocator locator;

  /**
   * While false, code running inside the core calls the registered core EJB in-process and skips
   * the stub. Set to true, the in-core branch is bypassed and the call goes through the WebSphere
   * or direct stub route instead.
   */
  private boolean forceEjbCall = false;

  /**
   * Returns the snapshots of a branch that are valid for the given dashboard.
   */
  @Override
  public java.util.List<Snapshot> getValidSnapshotsForDashboards(int maxSnapshots, ID<POType.Branch> branchId, ID<POType.TWProcess> dashboardId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The tunneled call passes the interface and method name as strings, with one parameter type
      // string per argument in order. Renaming the method, or reordering or retyping its
      // arguments, means changing these strings to match.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
        // The type strings must line up one-for-one with paramObjects: "int" for the boxed
        // maxSnapshots, then the raw ID class name for both IDs, with no generic type.
        String[] parameterTypes = new String[] { "int", "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getValidSnapshotsForDashboards",
            parameterTypes, paramObjects);
        // The result comes back as a plain Object, so this cast is unchecked. A wrong element type
        // shows up only when a caller reads the list.
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        // Inside the core this skips remote dispatch altogether. The registry entry
        // "RepositoryServicesCore" must implement RepositoryServicesDelegate, or the cast fails
        // here.
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // On WebSphere the stub call runs inside doAsCurrentSubjectContextSensitive with the
        // locator, so the caller's subject travels with the call. The action body repeats the
        // direct-stub logic below, because the stub has to be fetched and used within that
        // context.
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            // Only a remote CORBA stub takes the genericCall path. A stub that is local, or is not
            // an ObjectImpl, gets the typed method, since there is no wire transfer to shape.
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
              Object[] paramsBytes;
              try
              {
                // If serialization throws, the code falls back to the typed remote call and
                // reports no error. So an argument that cannot be serialized changes the route,
                // but the request still goes through.
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
              }

              // Each method has its own genericCall code: 77 for this one, and 78 to 83 for the
              // ones that follow. The same code must appear in both the WebSphere and the direct
              // branch of a method, and a new method needs a code of its own.
              Object[] retValBytes = stub.genericCall(77, paramsBytes);
              // The result is left uncast here. The caller of doAsCurrentSubjectContextSensitive
              // does the cast after the action returns.
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
          }
        });
      }
      else
      {
        // This is the non-WebSphere, out-of-core route. It is the same logic as the action above,
        // without the subject wrapper.
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { maxSnapshots, branchId, dashboardId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);
          }

          // The same code 77 as in the WebSphere branch. The two must be kept in step.
          Object[] retValBytes = stub.genericCall(77, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getValidSnapshotsForDashboards(maxSnapshots, branchId, dashboardId);

      }
    }
    catch (Exception e)
    {
      // Every failure from any route, checked or unchecked, and including AlraNoException
      // thrown by the stub, passes through asBusinessDelegateException before it reaches the
      // caller.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * <p>Returns snapshot histories inside the given branch.</p>
   *
   * @param branchId The branch for which to find snapshot histories.
   * @param startSeq The sequence number of the snapshot from which to start the histories.
   * @param endSeq The sequence number of the snapshot where the history should stop.
   */
  @Override
  public java.util.List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long startSeq, long endSeq) throws BusinessDelegateException, AlraNoException
  {
    // The same four-way routing as getValidSnapshotsForDashboards, with genericCall code 78.
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId, startSeq, endSeq };
        // The order is ID, long, long, matching branchId, startSeq and endSeq in paramObjects.
        // Both longs travel boxed.
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "long", "long" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotHistories", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getSnapshotHistories(branchId, startSeq, endSeq);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId, startSeq, endSeq };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getSnapshotHistories(branchId, startSeq, endSeq);
              }

              // Code 78 belongs to getSnapshotHistories. The direct branch uses the same value.
              Object[] retValBytes = stub.genericCall(78, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getSnapshotHistories(branchId, startSeq, endSeq);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId, startSeq, endSeq };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getSnapshotHistories(branchId, startSeq, endSeq);
          }

          Object[] retValBytes = stub.genericCall(78, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getSnapshotHistories(branchId, startSeq, endSeq);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns the last snapshot cache update value for the branch as a primitive long. Every route
   * yields a Long object, which is unboxed on return.
   */
  @Override
  public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getLastSnapshotCacheUpdate", parameterTypes,
            paramObjects);
        // The tunneled result is cast to Long and then unboxed into the long return type.
        return (Long) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getLastSnapshotCacheUpdate(branchId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The action returns Object, so the result is cast to Long here and unboxed when it is
        // returned.
        Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getLastSnapshotCacheUpdate(branchId);
              }

              // Code 79 belongs to getLastSnapshotCacheUpdate.
              Object[] retValBytes = stub.genericCall(79, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getLastSnapshotCacheUpdate(branchId);
          }
        });
        return objValue;
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getLastSnapshotCacheUpdate(branchId);
          }

          // Must match the 79 used in the WebSphere branch.
          Object[] retValBytes = stub.genericCall(79, paramsBytes);
          return (Long) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getLastSnapshotCacheUpdate(branchId);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Get all named snapshots that exist in a branch.
   *
   * @param branchId the branch in which to get the snapshots.
   * @return a list of named snapshots that exist in a branch.
   */
  @Override
  public java.util.List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing as the methods above, with genericCall code 80 and branchId as the only
      // argument.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllNamedSnapshots", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getAllNamedSnapshots(branchId);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getAllNamedSnapshots(branchId);
              }

              // Code 80 belongs to getAllNamedSnapshots.
              Object[] retValBytes = stub.genericCall(80, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getAllNamedSnapshots(branchId);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getAllNamedSnapshots(branchId);
          }

          Object[] retValBytes = stub.genericCall(80, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getAllNamedSnapshots(branchId);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a range of snapshots starting as specified and extending for the specified length.
   *
   * @param branchId the branch in which to get the snapshots
   * @param rangeStart the starting index
   * @param numberOfSnapshots the maximum number of snapshots to return.
   */
  @Override
  public java.util.List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int rangeStart, int numberOfSnapshots) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 81. rangeStart and numberOfSnapshots are passed on
      // unchanged, with no bounds check in this class.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
        // Two "int" entries follow the ID, for rangeStart and then numberOfSnapshots. Swapping the
        // two arguments would not fail a type check.
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "int", "int" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getSnapshotRange", parameterTypes,
            paramObjects);
        return (java.util.List<Snapshot>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Snapshot>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
              }

              // Code 81 belongs to getSnapshotRange.
              Object[] retValBytes = stub.genericCall(81, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { branchId, rangeStart, numberOfSnapshots };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);
          }

          Object[] retValBytes = stub.genericCall(81, paramsBytes);
          return (java.util.List<Snapshot>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getSnapshotRange(branchId, rangeStart, numberOfSnapshots);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a List of all projects.
   *
   * @param getToolkits whether toolkits are requested as well
   * @return a List of Project objects
   * @throws com.alvilin.core.AlraNoException upon a system error
   */
  @Override
  public java.util.List<Project> getAllProjects(boolean getToolkits) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 82. The only argument is the boolean getToolkits,
      // sent as type "boolean".
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { getToolkits };
        String[] parameterTypes = new String[] { "boolean" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getAllProjects", parameterTypes, paramObjects);
        return (java.util.List<Project>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getAllProjects(getToolkits);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { getToolkits };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getAllProjects(getToolkits);
              }

              // Code 82 belongs to getAllProjects.
              Object[] retValBytes = stub.genericCall(82, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getAllProjects(getToolkits);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { getToolkits };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getAllProjects(getToolkits);
          }

          Object[] retValBytes = stub.genericCall(82, paramsBytes);
          return (java.util.List<Project>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getAllProjects(getToolkits);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

  /**
   * Returns a List of all projects that are readable by the given user.
   *
   * @param userId the user's ID.
   * @param getToolkits whether toolkits are requested as well
   * @return a List of Project objects.
   * @throws com.alvilin.core.AlraNoException upon a system error.
   */
  @Override
  public java.util.List<Project> getProjectReadableBy(ID<POType.User> userId, boolean getToolkits) throws BusinessDelegateException, AlraNoException
  {
    try
    {
      // The same routing, with genericCall code 83. The arguments are the user ID and then
      // getToolkits, and the type strings follow that order.
      if (EJBProxyDelegateFactory.getInstance().useHttpTunneling())
      {
        Object[] paramObjects = { userId, getToolkits };
        String[] parameterTypes = new String[] { "com.alvilin.client.persistence.common.ID", "boolean" };
        Object objVal = EJBProxyRestHelper.callEJB(this.locator, "com.alvilin.client.delegate.RepositoryServicesDelegate", "getProjectReadableBy", parameterTypes,
            paramObjects);
        return (java.util.List<Project>) objVal;
      }
      else if ( TWEnvironment.isInsideCore() && !forceEjbCall)
      {
        return ((RepositoryServicesDelegate)Registry.getInstance().getEjbCore("RepositoryServicesCore", RepositoryServicesDelegate.class)).getProjectReadableBy(userId, getToolkits);
      }
      else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (java.util.List<Project>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
        {

          @Override
          public Object run() throws Exception
          {
            RepositoryServices stub = getStub();
            if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
            {
              Object[] paramObjects = { userId, getToolkits };
              Object[] paramsBytes;
              try
              {
                paramsBytes = SerializationUtils.serializeParams(paramObjects);
              }
              catch (Exception ex)
              {
                // not all params serializable, use normal versions.
                return stub.getProjectReadableBy(userId, getToolkits);
              }

              // Code 83 belongs to getProjectReadableBy. The direct branch must use the same
              // value.
              Object[] retValBytes = stub.genericCall(83, paramsBytes);
              return SerializationUtils.deserializeReturn(retValBytes);
            }
            return stub.getProjectReadableBy(userId, getToolkits);
          }
        });
      }
      else
      {
        RepositoryServices stub = getStub();
        if (stub instanceof ObjectImpl && !((ObjectImpl) stub)._is_local())
        {
          Object[] paramObjects = { userId, getToolkits };
          Object[] paramsBytes;
          try
          {
            paramsBytes = SerializationUtils.serializeParams(paramObjects);
          }
          catch (Exception ex)
          {
            // not all params serializable, use normal versions.
            return stub.getProjectReadableBy(userId, getToolkits);
          }

          Object[] retValBytes = stub.genericCall(83, paramsBytes);
          return (java.util.List<Project>) SerializationUtils.deserializeReturn(retValBytes);
        }
        return stub.getProjectReadableBy(userId, getToolkits);

      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }

}
