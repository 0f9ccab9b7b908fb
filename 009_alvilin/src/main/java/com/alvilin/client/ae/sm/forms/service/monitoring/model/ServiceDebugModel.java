/*
 * Keeps one process-wide registry of service instances under debug, grouped by versioning context,
 * and tells ServiceDebugListener objects about additions, removals, property changes and library
 * connects. Tip-of-branch contexts are normalised by getKeyContext before each map access, so
 * registration, lookup and removal agree on keys. When the class initialises, the model registers
 * itself with the repository server node. It also adds itself to each registered
 * DebugServiceInstanceData and relays that instance's property changes, but only for instances in
 * the library context currently open.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ServiceDebugModel
  implements AlraNoLibraryListener, PropertyChangeListener
{
  /**
   * Keys are normalised contexts from getKeyContext; no list is left empty, since removal drops
   * the entry when its last instance goes.
   */
  private Map<VersioningContext, List<DebugServiceInstanceData>> servicesInDebug;
  /**
   * Created eagerly, so the library listener is registered as soon as the class is first used.
   */
  private static final ServiceDebugModel instance = new ServiceDebugModel();
  private List<ServiceDebugListener> listeners = CollectionsFactory.newArrayList();

  private ServiceDebugModel()
  {
    servicesInDebug = CollectionsFactory.newHashMap();
    AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
  }

  public static ServiceDebugModel getInstance()
  {
    return instance;
  }

  public void addServiceDebugListener(ServiceDebugListener listener)
  {
    listeners.add(listener);
  }

  public void removeServiceDebugListener(ServiceDebugListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Returns a read-only view of the list for the repository's current library context. The result
   * is an empty list when no library is open or nothing is registered under it.
   */
  public List<DebugServiceInstanceData> getServicesInDebug()
  {
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    if (context == null)
      return Collections.emptyList();
    context = getKeyContext(context);
    List<DebugServiceInstanceData> dataList = servicesInDebug.get(context);
    return dataList != null ? Collections.unmodifiableList(dataList) : Collections.emptyList();
  }

  /**
   * An instance with the same execution context GUID is replaced in place. For [A, B, C] where B'
   * shares B's GUID, B is removed at index 1 and B' inserted at 1, giving [A, B', C], with
   * serviceRemoved fired before serviceAdded. If B was alone, its list is dropped and recreated,
   * and B' lands at 0. A new GUID goes to index 0. The root versioning context must be non-null,
   * because getKeyContext calls methods on it.
   */
  public void registerServiceInstance(DebugServiceInstanceData data)
  {
    VersioningContext keyContext = getKeyContext(data.getRootVersioningContext());
    int index = 0;
    DebugServiceInstanceData oldInstanceData = findByExecutionContextGUID(keyContext,
        data.getExecutionContextGUID(), true);
    if (oldInstanceData != null)
      index = removeServiceInstance(oldInstanceData, keyContext);

    List<DebugServiceInstanceData> services = servicesInDebug.get(keyContext);
    if (services == null)
    {
      services = CollectionsFactory.newArrayList();
      servicesInDebug.put(keyContext, services);
    }
    services.add(index, data);
    data.addPropertyChangeListener(this);
    fireServiceAdded(data);
  }

  /**
   * Maps any tip context to the tip-of-branch context of the same branch and returns other
   * contexts unchanged; every map key passes through here.
   */
  private VersioningContext getKeyContext(VersioningContext context)
  {
    if (context.isTip())
      return VersioningContext.forTipOfBranch(context.getBranchId());
    return context;
  }

  /**
   * Returns the index the instance had, or -1 when it is not in the list for that key; in that
   * case no listener is detached and nothing is fired.
   */
  private int removeServiceInstance(DebugServiceInstanceData data, VersioningContext keyContext)
  {
    List<DebugServiceInstanceData> services = servicesInDebug.get(keyContext);
    if (services == null)
      return -1;
    int index = services.indexOf(data);
    if (index != -1)
    {
      data.removePropertyChangeListener(this);
      services.remove(index);
      fireServiceRemoved(data);
      if (services.size() == 0)
        servicesInDebug.remove(keyContext);
    }
    return index;
  }

  public void removeServiceInstance(DebugServiceInstanceData data)
  {
    removeServiceInstance(data, getKeyContext(data.getRootVersioningContext()));
  }

  private  void fireServiceAdded(DebugServiceInstanceData data)
  {
    for (ServiceDebugListener listener : listeners)
      listener.serviceAdded(data);
  }

  private void fireServiceRemoved(DebugServiceInstanceData data)
  {
    for (ServiceDebugListener listener : listeners)
      listener.serviceRemoved(data);
  }

  /**
   * When isKeyContext is false the context is normalised first, and the public overload always
   * passes false. Each stored instance's GUID must be non-null, because equals is called on it.
   */
  private DebugServiceInstanceData findByExecutionContextGUID(VersioningContext context, String executionContextGuid,
      boolean isKeyContext)
  {
    if (!isKeyContext)
      context = getKeyContext(context);
    List<DebugServiceInstanceData> services = this.servicesInDebug.get(context);
    if (services != null)
    {
      for (DebugServiceInstanceData service : services)
      {
        if (service.getExecutionContextGUID().equals(executionContextGuid))
          return service;
      }
    }
    return null;
  }

  public DebugServiceInstanceData findByExecutionContextGUID(VersioningContext keyContext,
      String executionContextGuid)
  {
    return findByExecutionContextGUID(keyContext, executionContextGuid, false);
  }

  @UIThread
  public void libraryChanged(int change, TWLibraryItem item)
  {
    // Only a library connect is forwarded to listeners.
    if (change == LIBRARY_CONNECTED)
      fireLibraryChanged();
  }
  
  private void fireLibraryChanged()
  {
    for (ServiceDebugListener listener : listeners)
      listener.libraryChanged();
  }

  /**
   * The cast relies on the model adding itself as listener only in registerServiceInstance. Events
   * from instances outside the open library's key context are dropped.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    DebugServiceInstanceData data = (DebugServiceInstanceData)evt.getSource();
    VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    if (libraryContext != null && getKeyContext(data.getRootVersioningContext()).equals(
        getKeyContext(libraryContext)))
      for (ServiceDebugListener listener : listeners)
        listener.propertyChanged(data);
  }

  /**
   * Callbacks are invoked directly in the loops above, so they run on the thread that made the
   * change and in registration order.
   */
  public static interface ServiceDebugListener
  {
    public void serviceAdded(DebugServiceInstanceData data);

    public void serviceRemoved(DebugServiceInstanceData data);

    public void libraryChanged();

    public void propertyChanged(DebugServiceInstanceData data);
  }
}
