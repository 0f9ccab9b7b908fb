/*
 * Maps each repository and history action to a fixed int code, and converts between constants,
 * codes and names. Codes run from 0 to 29 and then from 32 to 34, so 30 and 31 have no constant.
 * Each lookup builds its map on first use and keeps it in a static field for later calls.
 */
package com.alvilin.client;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.AlraNoException;

import java.util.Map;

/**
 * Constant values for Repository/History actions.
 * 
 */
public enum ActionType {
  
  OBJECT_CREATED                 (0), 
  OBJECT_MODIFED                 (1), 
  OBJECT_DELETED                 (2),
  ARCHIVED                       (3),
  UN_ARCHIVED                    (4),
  WORKSPACES_ENABLED             (5),
  WORKSPACES_DISABLED            (6),
  USER_ADDED                     (7),
  USER_REMOVED                   (8),
  INSTALLED                      (9),
  UN_INSTALLED                   (10),
  IMPORT                         (11),
  EXPORT                         (12),
  REGISTERED                     (13),
  UNREGISTERED                   (14),
  CREATE_REGISTRATION            (15),
  REVOKE_REGISTRATION            (16),
  SHARE                          (17),
  STOP_SHARE                     (18),
  SUBSCRIBE                      (19),
  CHECK_FOR_UPDATES              (20),
  IMPORT_UPGRADE                 (21),
  DEPLOY                         (22),
  DEPENDENCY_ADDED               (23),
  DEPENDENCY_REMOVED             (24),
  DEPENDENCY_UPDATED             (25),
  PA_DEPENDENCY_ADDED            (26),
  PA_DEPENDENCY_REMOVED          (27),
  PA_DEPENDENCY_UPDATED          (28),
  SNAPSHOT_DISCOVERED            (29),

  GOVERNANCE_DEPLOY_CANCELED     (32),
  INSTALL_PACKAGE_CREATED        (33),
  GOVERNANCE_ASSIGNMENT_CHANGED  (34),
  ;

  /**
   * The code is set once by the constructor. asInt and both lookups read it, so changing a number
   * changes what get(int) returns for that code.
   */
  private int value;
  
  /**
   * Stays null until the first get(int) call fills it.
   */
  private static Map<Integer, ActionType> typeByValueMap = null;
  
  /**
   * Stays null until the first get(String) call fills it.
   */
  private static Map<String, Integer> nameValueMap = null;
  
  ActionType(int v) {
    this.value = v;
  }
  
  public int asInt() {
    return value;
  }
  
  /**
   * Prints the name with its code, such as DEPLOY(22). get(String) does not accept this form; it
   * needs the bare name().
   */
  public String toString() {
    return name() + "(" + value + ")";
  }
  
  /**
   * Builds the value-to-constant map on the first call and reuses it afterwards. An int with no
   * constant, such as 30, raises AlraNoException.
   */
  public static ActionType get(int v) throws AlraNoException {
    if (typeByValueMap == null) {
      Map<Integer, ActionType> map = CollectionsFactory.newHashMap();
      for (ActionType t : values()) {
        // Keys each constant by its code. put returns the earlier constant when two share a code,
        // and the assert catches this only when assertions are enabled.
        ActionType old = map.put(t.asInt(), t);
        assert (old == null) : "Duplicate ActionType with value " + v;
      }
      typeByValueMap = map;
    }
    ActionType rc = typeByValueMap.get(v);
    if (rc == null)
      throw new AlraNoException("Unknown ActionType with value " + v);
    return rc;
  }

  /**
   * Returns the code for an exact, case-sensitive constant name. "DEPLOY" gives 22, while
   * "deploy", "DEPLOY(22)" or null finds no entry and throws AlraNoException.
   */
  public static int get(String name) throws AlraNoException {
    if (nameValueMap == null) {
      Map<String, Integer> map = CollectionsFactory.newHashMap();
      for (ActionType t : values()) {
          map.put(t.name(), t.asInt());
      }
      nameValueMap = map;
    }
    Integer rc = nameValueMap.get(name);
    if (rc == null)
      throw new AlraNoException("Unknown ActionType with name " + name);

    return rc;
  }
}
