/*
 * Wraps the root of a tree of ServiceInstanceNodeDescriptor nodes and converts it to and from
 * JSON. The root node's parent is this descriptor, which is how getInstanceDescriptor on any node
 * reaches it.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;

import java.io.Serializable;
import java.util.Map;

public class ServiceInstanceDescriptor implements Serializable {

  private static final long serialVersionUID = -2675277768054678661L;

  private ServiceInstanceNodeDescriptor rootNode;
  public static final String ROOT_NODE_PROPERTY = "rootNode";

  @SuppressWarnings("unchecked")
  public ServiceInstanceDescriptor() {
    // The default root is an execution-context node whose name is a message for the current user's
    // locale. Its id is null, so toJSON accepts it.
    rootNode = new ServiceInstanceNodeDescriptor(
        this,
        UIMessages.getMessage("server.ejb.workflow.ServiceInstanceDescriptor.executionContextLabel", LocaleUtils.getCurrentUserLocale()),
        ServiceInstanceNodeDescriptor.TYPE_EXECUTION_CONTEXT,
        null);
  }

  public ServiceInstanceDescriptor(ServiceInstanceNodeDescriptor rootNode) {
    this.rootNode = rootNode;
  }

  public ServiceInstanceNodeDescriptor getRootNode() {
    return rootNode;
  }
  
  @SuppressWarnings("unchecked")
  public JSONObject toJSON() {
    JSONObject result = new JSONObject();
    // Records the simple class name; fromJSON does not read it.
    result.put("className", getClass().getSimpleName());

    if (getRootNode() != null)
      result.put(ROOT_NODE_PROPERTY, getRootNode().toJSON());
    
    return result;
  }

  @SuppressWarnings("unchecked")
  public static ServiceInstanceDescriptor fromJSON(Map<String, Object> json) {
    // Built with a null root first so the node tree can take this descriptor as its root's parent.
    // If the rootNode key is absent, the root stays null.
    ServiceInstanceDescriptor self = new ServiceInstanceDescriptor(null);

    if (json.containsKey(ROOT_NODE_PROPERTY)) {
      Map<String, Object> rootNodeJSON = (Map<String, Object>) json.get(ROOT_NODE_PROPERTY);
      self.rootNode = ServiceInstanceNodeDescriptor.fromJSON(rootNodeJSON, self);
    }
    
    return self;
  }

}
