/*
 * Holds one client's activity on a branch: its sequence number, tip flag, user, and the item IDs
 * it is only viewing or is editing. It also converts that to and from JSON. All fields are final
 * and set once in the constructors. toJSON writes each present field under the public
 * property-name constants, turning IDs into external strings and the sequence into a decimal
 * string. fromJSON reads the same keys back, fills defaults for any that are missing, and hands
 * everything to the full constructor.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClientActivitySummary implements Serializable {

  private static final long serialVersionUID = -5338839862508639045L;
  private final String clientUUID;
  private final int sequence;
  private final ID<POType.Branch> branchId;
  private final boolean tip;
  private final ID<POType.User> userId;
  /**
   * Both sets are wrapped with Collections.unmodifiableSet in the constructor, so callers of the
   * getters cannot change a summary through the returned sets.
   */
  private final Set<ID> viewingOnlyItems;
  private final Set<ID> editingItems;

  /**
   * These keys are shared by toJSON and fromJSON. Changing one changes the JSON format in both
   * directions.
   */
  public static final String CLIENT_UUID_PROPERTY = "clientUUID";
  public static final String SEQUENCE_PROPERTY = "sequence";
  public static final String BRANCH_ID_PROPERTY = "branchId";
  public static final String TIP_PROPERTY = "tip";
  public static final String USER_ID_PROPERTY = "userId";
  public static final String VIEWING_ONLY_ITEMS_PROPERTY = "viewingOnlyItems";
  public static final String EDITING_ITEMS_PROPERTY = "editingItems";

  /**
   * Leaves the client UUID null. toJSON then omits the clientUUID key, and fromJSON reads it back
   * as null.
   */
  public ClientActivitySummary(int sequence, ID<POType.Branch> branchId, boolean tip, ID<POType.User> userId, Set<ID> viewingOnlyItems, Set<ID> editingItems) {
    this(null, sequence, branchId, tip, userId, viewingOnlyItems, editingItems);
  }

  /** The activity of the client with the given UUID (the key its branch summary files it under). */
  public ClientActivitySummary(String clientUUID, int sequence, ID<POType.Branch> branchId, boolean tip, ID<POType.User> userId, Set<ID> viewingOnlyItems, Set<ID> editingItems) {
    super();
    this.clientUUID = clientUUID;
    this.sequence = sequence;
    this.branchId = branchId;
    this.userId = userId;
    this.tip = tip;
    // The sets are rebuilt through CollectionsFactory.newHashSet and wrapped unmodifiable, so the
    // getters return read-only views.
    this.viewingOnlyItems = Collections.unmodifiableSet(CollectionsFactory.newHashSet(viewingOnlyItems));
    this.editingItems = Collections.unmodifiableSet(CollectionsFactory.newHashSet(editingItems));
  }

  public String getClientUUID() {
    return clientUUID;
  }

  public int getSequence() {
    return sequence;
  }

  public ID<POType.Branch> getBranchId() {
    return branchId;
  }

  public boolean isTip() {
    return tip;
  }

  public ID<POType.User> getUserId() {
    return userId;
  }

  public Set<ID> getViewingOnlyItems() {
    return viewingOnlyItems;
  }

  public Set<ID> getEditingItems() {
    return editingItems;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ClientActivitySummary{ client=");
    sb.append( clientUUID );
    sb.append( ", seq=" );
    sb.append( sequence );
    sb.append( ", branchId=" );
    sb.append( branchId );
    sb.append( ", tip=" );
    sb.append( tip );
    sb.append( ", user=" );
    sb.append( userId );
    sb.append( ", editing=" );
    sb.append( editingItems );
    sb.append( ", viewingOnly=" );
    sb.append( viewingOnlyItems );
    sb.append( " }" );
    return sb.toString();
  }

  @SuppressWarnings("unchecked")
  public JSONObject toJSON() {
    // A null client UUID, branch or user is left out rather than written as null, while sequence
    // and tip are always written. The sequence goes out as a string, for example 7 as "7", because
    // fromJSON reads it back with Integer.parseInt.
    JSONObject result = new JSONObject();

    //clientUUID
    if (getClientUUID() != null)
      result.put(CLIENT_UUID_PROPERTY, getClientUUID());
    //sequence
    result.put(SEQUENCE_PROPERTY, (new Integer(getSequence())).toString() );
    //branchId
    if (getBranchId() != null)
      result.put(BRANCH_ID_PROPERTY, ID.toExternalString(getBranchId()));
    //tip
    result.put(TIP_PROPERTY, isTip());
    //userId
    if (getUserId() != null)
      result.put(USER_ID_PROPERTY, ID.toExternalString(getUserId()));
    //viewingOnlyItems
    if (getViewingOnlyItems() != null) {
      // Each ID is written as its external string, in the set's iteration order. fromJSON collects
      // them back into a set, so the order carries no meaning.
      JSONArray ids = new JSONArray();
      for (ID id: getViewingOnlyItems()) {
        ids.add(ID.toExternalString(id));
      }
      result.put(VIEWING_ONLY_ITEMS_PROPERTY, ids);
    }
    //editingItems
    if (getEditingItems() != null) {
      JSONArray ids = new JSONArray();
      for (ID id: getEditingItems()) {
        ids.add(ID.toExternalString(id));
      }
      result.put(EDITING_ITEMS_PROPERTY, ids);
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  public static ClientActivitySummary fromJSON(Map<String, Object> json) {
    // A missing clientUUID key gives null; a present value must be a String or the cast fails.
    String clientUUID = (String) json.get(CLIENT_UUID_PROPERTY);
    //sequence
    int sequence = -1;
    // A missing sequence defaults to -1. A non-String value fails the cast, and a non-numeric
    // string throws NumberFormatException.
    if (json.containsKey(SEQUENCE_PROPERTY))
      sequence = Integer.parseInt( (String) json.get(SEQUENCE_PROPERTY) );
    //branchId
    ID<POType.Branch> branchId = null;
    if (json.containsKey(BRANCH_ID_PROPERTY))
      branchId = ID.fromExternalString((String) json.get(BRANCH_ID_PROPERTY));
    //tip
    boolean tip = false;
    // When present, tip must be a Boolean; when absent it is false.
    if (json.containsKey(TIP_PROPERTY))
      tip = (Boolean) json.get(TIP_PROPERTY);
    //userId
    ID<POType.User> userId = null;
    if (json.containsKey(USER_ID_PROPERTY))
      userId = ID.fromExternalString((String) json.get(USER_ID_PROPERTY));
    //viewingOnlyItems
    Set<ID> viewingOnlyItems = CollectionsFactory.newHashSet();
    // The value may arrive as a Java array or as a List, so both shapes are accepted, and each
    // element must be an external ID string. A missing key leaves the set empty.
    if (json.containsKey(VIEWING_ONLY_ITEMS_PROPERTY)) {
      Object tmpObj = json.get(VIEWING_ONLY_ITEMS_PROPERTY);
      if (tmpObj instanceof Object[]) {
        Object[] array = (Object[])tmpObj;
        for (Object object : array) {
          String externalId = (String) object;
          viewingOnlyItems.add(ID.fromExternalString(externalId));
        }
      } else {
          List<Object> array = (List<Object>) tmpObj;
          for (Object object : array) {
            String externalId = (String) object;
            viewingOnlyItems.add(ID.fromExternalString(externalId));
          }
      }
    }
    //editingItems
    Set<ID> editingItems = CollectionsFactory.newHashSet();
    // Read the same way as viewingOnlyItems: an array or a List of external ID strings, or an
    // empty set when the key is absent.
    if (json.containsKey(EDITING_ITEMS_PROPERTY)) {
      Object tmpObj = json.get(EDITING_ITEMS_PROPERTY);
      if (tmpObj instanceof Object[]) {
        Object[] array = (Object[])tmpObj;
        for (Object object : array) {
          String externalId = (String) object;
          editingItems.add(ID.fromExternalString(externalId));
        }
      } else {
          List<Object> array = (List<Object>) tmpObj;
          for (Object object : array) {
            String externalId = (String) object;
            editingItems.add(ID.fromExternalString(externalId));
          }
      }
    }

    // The constructor copies both sets into unmodifiable ones, so the working sets built here are
    // not kept.
    return new ClientActivitySummary(clientUUID, sequence, branchId, tip, userId, viewingOnlyItems, editingItems);
  }

}
