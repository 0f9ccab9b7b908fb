/*
 * Represents one node of a service instance tree. A node has a name, a numeric type code and an
 * optional id, plus an optional process reference and process item ID. Its parent is either the
 * owning ServiceInstanceDescriptor, for the root, or another node, and it keeps an ordered list of
 * children. createChild links each new child to this node, toJSON writes the tree as nested
 * objects, and fromJSON rebuilds it recursively, passing each new node as the parent of its
 * children. The id never travels through JSON: toJSON throws for a node that has one, and fromJSON
 * always sets it to null.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceInstanceNodeDescriptor implements Serializable {

  private static final long serialVersionUID = 3805358053720264753L;

  private final String name;
  private final int type;
  private final Object id;
  /**
   * Declared as Object because it holds either a node or a descriptor. getInstanceDescriptor
   * relies on the chain of node parents ending at a descriptor.
   */
  private final Object parent;
  /**
   * Null on a constructed node until createChild first runs on it; fromJSON always assigns a list.
   */
  private List<ServiceInstanceNodeDescriptor> children;
  private Reference<POType.TWProcess> processRef;
  private ID<POType.ProcessItem> processItemId;

  /**
   * Codes stored in type; the constructors accept any int without checking it against these.
   */
  public static final int TYPE_EXECUTION_CONTEXT = 1;
  public static final int TYPE_EXECUTION_STACK = 2;
  public static final int TYPE_EXECUTION_JOB = 3;
  public static final int TYPE_LOCAL_NAMESPACE = 4;
  public static final int TYPE_VARIABLE = 6;
  public static final String NAME_PROPERTY = "name";
  public static final String TYPE_PROPERTY = "type";
  public static final String ID_PROPERTY = "id";
  public static final String PARENT_PROPERTY = "parent";
  public static final String CHILDREN_PROPERTY = "children";
  public static final String PROCESS_REF_PROPERTY = "processRef";
  public static final String PROCESS_ITEM_ID_PROPERTY = "processItemId";

  /**
   * Package-private, so code outside this package adds nodes through createChild. This overload
   * makes the node a root.
   */
  ServiceInstanceNodeDescriptor(ServiceInstanceDescriptor parent, String name, int type, Object id) {
    this.name = name;
    this.type = type;
    this.id = id;
    this.parent = parent;
  }

  ServiceInstanceNodeDescriptor(ServiceInstanceNodeDescriptor parent, String name, int type, Object id) {
    this.name = name;
    this.type = type;
    this.id = id;
    this.parent = parent;
  }

  public ServiceInstanceNodeDescriptor createChild(String name, int type, Object id) {
    return createChild(-1, name, type, id);
  }

  /**
   * An index of -1 appends; any other index inserts there through List.add(int, E). For example,
   * with children [a, b], index 0 gives [new, a, b]. An index that is negative other than -1, or
   * larger than the list size, throws IndexOutOfBoundsException.
   */
  public ServiceInstanceNodeDescriptor createChild(int index, String name, int type, Object id) {
    ServiceInstanceNodeDescriptor child = new ServiceInstanceNodeDescriptor(this, name, type, id);
    if (children == null) {
      children = CollectionsFactory.newArrayList();
    }
    if (index == -1) {
      children.add(child);
    } else {
      children.add(index, child);
    }
    return child;
  }

  /**
   * Returns null for a constructed node that has never had a child added. Otherwise it returns the
   * node's own list, not a copy.
   */
  public List<ServiceInstanceNodeDescriptor> getChildren() {
    return children;
  }

  public Object getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Object getParent() {
    return parent;
  }

  /**
   * Follows parent links upward until a parent is a ServiceInstanceDescriptor. If the chain
   * reaches a null parent first, the next step throws NullPointerException.
   */
  public ServiceInstanceDescriptor getInstanceDescriptor() {
    ServiceInstanceNodeDescriptor node = this;
    while (!(node.getParent() instanceof ServiceInstanceDescriptor)) {
      node = (ServiceInstanceNodeDescriptor) node.getParent();
    }
    return (ServiceInstanceDescriptor) node.getParent();
  }

  public int getType() {
    return type;
  }

  public Reference<POType.TWProcess> getProcessRef() {
    return processRef;
  }

  public void setProcessRef(Reference<POType.TWProcess> processRef) {
    this.processRef = processRef;
  }

  public ID<POType.ProcessItem> getProcessItemId() {
    return processItemId;
  }

  public void setProcessItemId(ID<POType.ProcessItem> processItemId) {
    this.processItemId = processItemId;
  }

  @SuppressWarnings("unchecked")
  public JSONObject toJSON() {
    // A node with a non-null id makes this throw RuntimeException. Children are written
    // recursively, so a tree containing any such node also throws. An empty child list is left
    // out, just like a null one.
    JSONObject result = new JSONObject();
    result.put("className", getClass().getSimpleName());

    //name
    if (getName() != null)
      result.put(NAME_PROPERTY, getName());
    //type
    result.put(TYPE_PROPERTY, (new Integer(type)).toString() );
    //id
    if (getId() != null)
      throw new RuntimeException("Can't tranform \"id\" property to JSON");
    //children
    if (getChildren() != null && !getChildren().isEmpty()) {
      JSONArray childrenJSON = new JSONArray();
      for (ServiceInstanceNodeDescriptor child: getChildren())
        childrenJSON.add(child.toJSON());
      result.put(CHILDREN_PROPERTY, childrenJSON);
    }
    //processRef
    if (getProcessRef() != null)
      result.put( PROCESS_REF_PROPERTY, Reference.toExternalString(getProcessRef()) );
    //processItemId
    if (getProcessItemId() != null)
      result.put( PROCESS_ITEM_ID_PROPERTY, ID.toExternalString(getProcessItemId()) );
    
    return result;
  }

  @SuppressWarnings("unchecked")
  public static ServiceInstanceNodeDescriptor fromJSON(Map<String, Object> json, Object parent) {
    String name = (String) json.get(NAME_PROPERTY);
    // A missing type gives 0, which matches no TYPE_ constant.
    int type = 0;
    if (json.containsKey(TYPE_PROPERTY))
      type = Integer.parseInt( (String) json.get(TYPE_PROPERTY) );
    Reference<POType.TWProcess> processRef = null;
    if (json.containsKey(PROCESS_REF_PROPERTY))
      processRef = Reference.fromExternalString((String) json.get(PROCESS_REF_PROPERTY));
    ID<POType.ProcessItem> processItemId = null;
    if (json.containsKey(PROCESS_ITEM_ID_PROPERTY))
      processItemId = ID.fromExternalString((String) json.get(PROCESS_ITEM_ID_PROPERTY));

    //name + type + id
    ServiceInstanceNodeDescriptor self = null;
    // The parent's runtime type selects the constructor. Anything that is not a node, including
    // null, goes to the descriptor overload, and an object of any other class throws
    // ClassCastException.
    if (parent instanceof ServiceInstanceNodeDescriptor)
      self = new ServiceInstanceNodeDescriptor( (ServiceInstanceNodeDescriptor) parent, name, type, null);
    else
      self = new ServiceInstanceNodeDescriptor( (ServiceInstanceDescriptor) parent, name, type, null);
    
    //children
    List<ServiceInstanceNodeDescriptor> children = new ArrayList<ServiceInstanceNodeDescriptor>();
    // Children are read only after self exists so each one can take it as parent. Both an array
    // and a List are accepted, and element order is kept.
    if (json.containsKey(CHILDREN_PROPERTY)) {
      Object tmpObj = json.get(CHILDREN_PROPERTY);
      if (tmpObj instanceof Object[]) {
        Object[] childrenJSON = (Object[])tmpObj;
        for (Object childJSON: childrenJSON)
          children.add(fromJSON((Map<String, Object>) childJSON, self));
      } else {
        List<Object> childrenJSON = (List<Object>)tmpObj;
        for (Object childJSON: childrenJSON)
          children.add(fromJSON((Map<String, Object>) childJSON, self));
      }
    }
    // Always a list here, empty when the key is missing, unlike on nodes built by the
    // constructors.
    self.children = children;
    
    self.processRef = processRef;
    self.processItemId = processItemId;

    return self;
  }
  
}
