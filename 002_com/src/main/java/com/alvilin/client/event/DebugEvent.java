/*
 * Event carrying a debug command for a process, either continue or finish, together with the
 * process and item involved and a handle to a remote workflow manager. The handle is transient,
 * and custom writeObject and readObject carry it as a nested byte array. The live manager
 * reference is rebuilt lazily from that handle in getEJBWorkflowManager. A separate JSON form,
 * toJSON and fromJSON, carries the remaining fields but neither the handle nor the manager.
 */
package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;
import com.alvilin.server.ejb.workflow.ServiceInstanceDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Map;

import javax.ejb.Handle;
import javax.rmi.PortableRemoteObject;

/**
 * A debug event.
 */
public class DebugEvent extends DistributedEvent
{
  private static final long serialVersionUID = 624080066881123258L;
  /**
   * Command codes held in command. The first public constructor starts at DEBUG_COMMAND_CONTINUE,
   * and fromJSON yields -1 when no command key is present.
   */
  public static final int DEBUG_COMMAND_CONTINUE = 1;
  public static final int DEBUG_COMMAND_FINISH = 2;

  private int command;
  private String debugCaption;
  private Reference<POType.TWProcess> processRef;
  private ID<POType.ProcessItem> processItemId;
    
  /**
   * Transient, so default serialization skips it; writeObject and readObject carry it as a
   * separately serialized byte array instead.
   */
  private transient Handle ejbWorkflowManagerHandle;
  /**
   * Neither public constructor fills this field or the three after it, so they stay null until a
   * setter or fromJSON sets them.
   */
  private VersioningContext rootVersioningContext;
  private Reference<POType.TWProcess> rootProcessRef;
  private BigDecimal userId;
  private BigDecimal bpdInstanceId;
  private DebugContext debugContext;
  /**
   * Package-visible and transient. After deserialization it is null, and getEJBWorkflowManager
   * narrows it again from the handle.
   */
  transient EJBWorkflowManagerInterface ejbWorkflowManager;
  /**
   * The only final field; every constructor sets it.
   */
  private final String executionContextGUID;
  /**
   * Neither public constructor sets this; it comes from setDescriptor or fromJSON.
   */
  private ServiceInstanceDescriptor descriptor = null;
  
  /**
   * JSON keys used by both toJSON and fromJSON. The user name and event type use the literal keys
   * "user" and "eventType".
   */
  public static final String COMMAND_PROPERTY = "command";
  public static final String DEBUG_CAPTION_PROPERTY = "debugCaption";
  public static final String PROCESS_REF_PROPERTY = "processRef";
  public static final String PROCESS_ITEM_ID_PROPERTY = "processItemId";
  public static final String ROOT_VERSIONING_CONTEXT_PROPERTY = "rootVersioningContext";
  public static final String ROOT_PROCESS_REF_PROPERTY = "rootProcessRef";
  public static final String USER_ID_PROPERTY = "userId";
  public static final String BPD_INSTANCE_ID_PROPERTY = "bpdInstanceId";
  public static final String DEBUG_CONTEXT_PROPERTY = "debugContext";
  public static final String EXECUTION_CONTEXT_GUID_PROPERTY = "executionContextGUID";
  public static final String DESCRIPTOR_PROPERTY = "descriptor";
  /**
   * Creates a new debug event.
   * @param executionContextGUID execution context guid of the process
   * @param debugContext debug context
   * @param debugCaption caption for the debugger
   * @param user the name of the user making the debug event
   * @param processRef process ref
   * @param processItemId process item id
   * @param ejbWorkflowManager {@link EJBWorkflowManagerInterface}
   * @throws AlraNoException if an exception is thrown obtaining a handle to the workflow manager
   */
  public DebugEvent(String executionContextGUID, DebugContext debugContext, String debugCaption, String user, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
                    EJBWorkflowManagerInterface ejbWorkflowManager) throws AlraNoException
  {
    super(user);
    this.executionContextGUID = executionContextGUID;
    this.debugContext = debugContext;
    this.command = DEBUG_COMMAND_CONTINUE;
    this.debugCaption = debugCaption;
    this.processRef = processRef;
    this.processItemId = processItemId;
    this.ejbWorkflowManager = ejbWorkflowManager;
    // Keeps the passed manager for immediate use and also takes its handle, so the reference
    // survives serialization through writeObject. Any getHandle failure is rethrown as
    // AlraNoException. A null manager ends the same way, because the resulting
    // NullPointerException is caught too.
    try{
      this.ejbWorkflowManagerHandle = ejbWorkflowManager.getHandle();
    }catch(Exception t){
      throw AlraNoException.asAlraNoException(t);
    }
  }

  /**
   * Builds a command-only event from an existing handle. The manager is looked up from the handle
   * on the first getEJBWorkflowManager call, and the debug context, caption and process fields
   * stay null.
   */
  public DebugEvent(String executionContextGUID, Handle handle, String user, int command) throws AlraNoException
  {
    super(user);
    this.executionContextGUID = executionContextGUID;
    this.command = command;
    this.ejbWorkflowManagerHandle = handle;
  }

  /**
   * Used only by fromJSON and copies every field it parsed. It sets no handle or manager, since
   * the JSON form carries neither.
   */
  private DebugEvent(String user, int command, String debugCaption, Reference<POType.TWProcess> processRef,
                     ID<POType.ProcessItem> processItemId, VersioningContext rootVersioningContext, Reference<POType.TWProcess> rootProcessRef,
                     BigDecimal userId, BigDecimal bpdInstanceId, DebugContext debugContext, String executionContextGUID, ServiceInstanceDescriptor descriptor)
  {
    super(user);
    this.command = command;
    this.debugCaption = debugCaption;
    this.processRef = processRef;
    this.processItemId = processItemId;
    this.rootVersioningContext = rootVersioningContext;
    this.rootProcessRef = rootProcessRef;
    this.userId = userId;
    this.bpdInstanceId = bpdInstanceId;
    this.debugContext = debugContext;
    this.executionContextGUID = executionContextGUID;
    this.descriptor = descriptor;
  }

  /**
   * Always null: debug events carry no branch id.
   */
  public ID<POType.Branch> getBranchId()
  {
    return null;
  }

  public DistributedEvent.EventType getEventType()
  {
    return DistributedEvent.EventType.DebugEvent;
  }

  public int getCommand()
  {
    return command;
  }

  public String getDebugCaption()
  {
    return debugCaption;
  }

  public Reference<POType.TWProcess> getProcessRef()
  {
    return processRef;
  }

  public ID<POType.ProcessItem> getProcessItemId()
  {
    return processItemId;
  }

  /**
   * Narrows the remote object behind the handle to the workflow manager interface on first use and
   * caches it, so later calls reuse the same reference. Any failure is rethrown as
   * AlraNoException, including a null handle, as on events built by fromJSON.
   */
  public EJBWorkflowManagerInterface getEJBWorkflowManager() throws AlraNoException
  {
    if(ejbWorkflowManager == null)
    {
      try{
        ejbWorkflowManager = (EJBWorkflowManagerInterface) PortableRemoteObject.narrow(
            ejbWorkflowManagerHandle.getEJBObject(), EJBWorkflowManagerInterface.class);
      }catch(Exception e){
        throw AlraNoException.asAlraNoException(e);
      }
    }
    return ejbWorkflowManager;
  }

  public Handle getEjbWorkflowManagerHandle()
  {
    return ejbWorkflowManagerHandle;
  }

  /**
   * Prints the superclass text followed by the process ref, item id and debug context; the
   * command, caption and root fields are not included.
   */
  public String toString()
  {
    return super.toString() + ", processId=" + processRef 
        + ", processItemId=" + processItemId + ", debugContext = " + debugContext;
  }

  public VersioningContext getRootVersioningContext()
  {
    return rootVersioningContext;
  }

  public void setRootVersioningContext(VersioningContext rootVersioningContext)
  {
    this.rootVersioningContext = rootVersioningContext;
  }

  public Reference<POType.TWProcess> getRootProcessRef()
  {
    return rootProcessRef;
  }

  public void setRootProcessRef(Reference<POType.TWProcess> rootProcessRef)
  {
    this.rootProcessRef = rootProcessRef;
  }

  public BigDecimal getUserId()
  {
    return userId;
  }

  public void setUserId(BigDecimal userId)
  {
    this.userId = userId;
  }

  public BigDecimal getBpdInstanceId()
  {
    return bpdInstanceId;
  }

  public void setBpdInstanceId(BigDecimal bpdInstanceId)
  {
    this.bpdInstanceId = bpdInstanceId;
  }

  public DebugContext getDebugContext()
  {
    return debugContext;
  }

  public String getExecutionContextGUID() {
    return executionContextGUID;
  }

  public ServiceInstanceDescriptor getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(ServiceInstanceDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  /**
   * Write the Object to the output stream and serialize the object associated with the
   * handle.
   * @param stream ObjectOutputStream
   * @throws java.io.IOException if there is a problem writing the object
   */
  private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException
  {
    ByteArrayOutputStream bos = null;
    ObjectOutputStream oos = null;

    // Default fields go first and the handle bytes second; readObject must read them in the same
    // order.
    stream.defaultWriteObject();

    try
    {
      // The handle is serialized on its own stream into a byte array, and only that array goes to
      // the outer stream, so the outer stream holds a plain byte[] rather than the handle object.
      bos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bos);

      oos.writeObject(ejbWorkflowManagerHandle);
      oos.flush();

      byte[] buffer = bos.toByteArray();

      stream.writeObject(buffer);
    }
    finally
    {
      oos.close();
      bos.close();
    }
  }

  /**
   * read the Object from the input stream and deserialize the handle from the stream.
   * @param stream ObjectInputStream
   * @throws java.io.IOException if there is a problem reading the object
   * @throws ClassNotFoundException if the class is not found
   */
  private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException
  {
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;

    // Mirrors writeObject: default fields first, then the byte array holding the handle, which is
    // deserialized on a separate stream. ejbWorkflowManager stays null here and is restored on
    // demand.
    stream.defaultReadObject();

    try
    {
      byte[] buffer = (byte[]) stream.readObject();

      bis = new ByteArrayInputStream(buffer);
      ois = new ObjectInputStream(bis);

      ejbWorkflowManagerHandle = (Handle) ois.readObject();
    }
    finally
    {
      ois.close();
      bis.close();
    }
  }

  /**
   * The command is always written, as a decimal string such as "2" for DEBUG_COMMAND_FINISH. Other
   * fields are written only when non-null, as external strings or nested JSON. BigDecimal ids go
   * out through toString, and new BigDecimal in fromJSON reads back the same value and scale, so
   * 12.50 stays 12.50.
   */
  public JSONObject toJSON()
  {
    JSONObject json = new JSONObject();

    json.put("user", getUserName());

    json.put(COMMAND_PROPERTY, new Integer(getCommand()).toString());

    if (getDebugCaption() != null) json.put(DEBUG_CAPTION_PROPERTY, getDebugCaption());
    if (getProcessRef() != null) json.put(PROCESS_REF_PROPERTY, Reference.toExternalString(getProcessRef()));
    if (getProcessItemId() != null) json.put(PROCESS_ITEM_ID_PROPERTY, ID.toExternalString(getProcessItemId()));
    if (getRootVersioningContext() != null) json.put(ROOT_VERSIONING_CONTEXT_PROPERTY, VersioningContext.toExternalString(getRootVersioningContext()));
    if (getRootProcessRef() != null) json.put(ROOT_PROCESS_REF_PROPERTY, Reference.toExternalString(getRootProcessRef()));
    if (getUserId() != null) json.put(USER_ID_PROPERTY, getUserId().toString());
    if (getBpdInstanceId() != null) json.put(BPD_INSTANCE_ID_PROPERTY, getBpdInstanceId().toString());
    if (getDebugContext() != null) json.put(DEBUG_CONTEXT_PROPERTY, getDebugContext().toJSON());
    if (getExecutionContextGUID() != null) json.put(EXECUTION_CONTEXT_GUID_PROPERTY, getExecutionContextGUID());
    if (getDescriptor() != null) json.put(DESCRIPTOR_PROPERTY, getDescriptor().toJSON());

    json.put("eventType", getEventType().name());

    return json;
  }

  /**
   * Reverses toJSON. Each key is converted only if present, so an omitted key leaves its field
   * null, and a missing command becomes -1. The command string must parse as an int, or parseInt
   * throws NumberFormatException. The result has no workflow manager handle.
   */
  public static DebugEvent fromJSON(Map<String, Object> json)
  {
    String userName = (String) json.get("user");
    int command = -1;
    if(json.containsKey(COMMAND_PROPERTY))
    {
      command = Integer.parseInt((String) json.get(COMMAND_PROPERTY));
    }
    String debugCaption = (String) json.get(DEBUG_CAPTION_PROPERTY);
    Reference<POType.TWProcess> processRef = null;
    if(json.containsKey(PROCESS_REF_PROPERTY))
    {
      processRef = Reference.fromExternalString((String) json.get(PROCESS_REF_PROPERTY));
    }
    ID<POType.ProcessItem> processItemId = null;
    if(json.containsKey(PROCESS_ITEM_ID_PROPERTY))
    {
      processItemId = ID.fromExternalString((String) json.get(PROCESS_ITEM_ID_PROPERTY));
    }
    VersioningContext rootVersioningContext = null;
    if(json.containsKey(ROOT_VERSIONING_CONTEXT_PROPERTY))
    {
      rootVersioningContext = VersioningContext.fromExternalString((String) json.get(ROOT_VERSIONING_CONTEXT_PROPERTY));
    }
    Reference<POType.TWProcess> rootProcessRef = null;
    if(json.containsKey(ROOT_PROCESS_REF_PROPERTY))
    {
      rootProcessRef = Reference.fromExternalString((String) json.get(ROOT_PROCESS_REF_PROPERTY));
    }
    BigDecimal userId = null;
    if(json.containsKey(USER_ID_PROPERTY))
    {
      userId = new BigDecimal((String) json.get(USER_ID_PROPERTY));
    }
    BigDecimal bpdInstanceId = null;
    if(json.containsKey(BPD_INSTANCE_ID_PROPERTY))
    {
      bpdInstanceId = new BigDecimal((String) json.get(BPD_INSTANCE_ID_PROPERTY));
    }
    DebugContext debugContext = null;
    if(json.containsKey(DEBUG_CONTEXT_PROPERTY))
    {
      // The nested context arrives as a map, the form a parsed JSON object takes, and
      // DebugContext.fromJSON rebuilds it. The descriptor below is handled the same way.
      debugContext = DebugContext.fromJSON((Map<String, Object>) json.get(DEBUG_CONTEXT_PROPERTY));
    }

    String executionContextGUID = (String) json.get(EXECUTION_CONTEXT_GUID_PROPERTY);
    ServiceInstanceDescriptor descriptor = null;
    if(json.containsKey(DESCRIPTOR_PROPERTY))
    {
       descriptor = ServiceInstanceDescriptor.fromJSON((Map<String, Object>) json.get(DESCRIPTOR_PROPERTY));
    }
    return new DebugEvent(userName, command, debugCaption, processRef, processItemId, rootVersioningContext, rootProcessRef, userId, bpdInstanceId, debugContext, executionContextGUID, descriptor);
  }
}
