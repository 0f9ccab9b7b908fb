/*
 * A diagram node in a process model that owns a component object, a layout record for its position
 * and an ordered list of error handlers. Most lifecycle calls, such as dependency search, record
 * state, save preparation, server sync, validation and versioning, run the superclass step and
 * then pass on to the component and, for some, to the handlers and layout. Pre and post assignment
 * scripts live as pre/post entries told apart by location, and only the first entry of each kind
 * is exposed. The error handler item, link and id accessors all read or write the first error
 * handler in the list.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.TWProcessItemAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWProcessItemNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactory;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.mozilla.javascript.Script;

/**
 * Name uniqueness for error handlers is answered here, and every other uniqueness question goes to
 * the parent process.
 */
public class TWProcessItem extends TWProcessItemAutoGen implements UniqueNameContext, TWProcessDiagramElement {
  private static final long serialVersionUID = -1374325450370603438L;

  /**
   * Property keys that getPropertyNames adds and getPropertyValue resolves from the pre/post
   * entries; the script setters also fire changes under them.
   */
  public static final String PROPERTY_POST_SCRIPT = "postScript";

  public static final String PROPERTY_PRE_SCRIPT = "preScript";

  /**
   * Passed to the name validator as its length limit.
   */
  public static final int MAX_PROCESS_ITEM_NAME_LENGTH = 64;

  public static final BigDecimal TRACE_LEVEL_DEBUG = BigDecimal.valueOf(1);
  public static final BigDecimal TRACE_LEVEL_INFO = BigDecimal.valueOf(2);
  public static final BigDecimal TRACE_LEVEL_WARNING = BigDecimal.valueOf(3);
  public static final BigDecimal TRACE_LEVEL_ERROR = BigDecimal.valueOf(4);

  /**
   * Character positions in the traceSymbolTable string; each position holds one 'T'/'F' flag, so
   * position 2 is the third character.
   */
  public static final int TRACE_SYMBOL_TABLE_BEFORE_PRE_ASSIGNMENT = 0;
  public static final int TRACE_SYMBOL_TABLE_AFTER_PRE_ASSIGNMENT = 1;
  public static final int TRACE_SYMBOL_TABLE_BEFORE_POST_ASSIGNMENT = 2;
  public static final int TRACE_SYMBOL_TABLE_AFTER_POST_ASSIGNMENT = 3;
  
  public static final String PROPERTY_READ_ONLY = "READ_ONLY";
  /**
   * Fired by setLayoutData.
   */
  public static final String PROPERTY_LAYOUT_DATA = "layoutData";
  /**
   * Fired by notifyErrorHandlerItemChanged.
   */
  public static final String PROPERTY_ERROR_HANDLER_ITEM = "ERROR_HANDLER_ITEM";
  /**
   * Fired by validationChanged.
   */
  public static final String PROPERTY_COACH_VALIDATION_MARKER = "PROPERTY_COACH_VALIDATION_MARKER";

  public static final String PROPERTY_COMPONENT_PO = "componentPO";
  private transient TWProcessItemErrorHandlerLink errorHandlerLink;
  /**
   * Not transient, so it is serialized with the item; readObject restores its parent link
   * afterwards.
   */
  TWComponentPO componentPO;
  transient Element elementForImport;
  ID<POType.ProcessItem> tempErrorHandlerItemId;
  transient TWProcessItem originalProcessItemDuringCloning;

  /**
   * Element name used by export and overlay, while toXML writes the component under "componentPO"
   * instead.
   */
  private static final String TAG_COMPONENT = "TWComponent";

  /**
   * Created by both constructors and used without null checks by getX, getY, isLocallyModified,
   * toXML and export.
   */
  private TWProcessItemLayoutData layoutData;
  private transient TWProcessItem errorHandlerItem;
  private transient TWProcessItemErrorHandler errorHandler;
  /**
   * Transient and not rebuilt in readObject, so after deserialization both compiled scripts are
   * null until set again.
   */
  private transient Script compiledPreAssignment = null;
  private transient Script compiledPostAssignment = null;
  public transient ScriptCache precompiled = new ScriptCache();
  /**
   * Created lazily by getErrorHandlers and addErrorHandler; its first element backs the
   * single-handler accessors.
   */
  protected List<TWProcessItemErrorHandler> errorHandlers;

  /**
   * Default constructor
   */
  public TWProcessItem() {
    super();
    // Both constructors turn on saving of the execution context and give the item its own layout
    // record, owned by this item.
    this.saveExecutionContext = true;
    this.layoutData = new TWProcessItemLayoutData(this);
  }

  public TWProcessItem(TWProcess twProcess) {
    super(twProcess);
    this.saveExecutionContext = true;
    this.layoutData = new TWProcessItemLayoutData(this);
  }

  /**
   * For "name" it builds the validator once, caches it in nameValidator and limits names to 64
   * characters; later calls return the same instance. A null propertyName throws
   * NullPointerException because equals is called on it.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals("name")) {

      if (this.nameValidator == null) {
        this.nameValidator = new TWProcessItemNameValidator();
        this.nameValidator.setPropertyName(propertyName);
        this.nameValidator.setModelObject(this);
        this.nameValidator.setLength(MAX_PROCESS_ITEM_NAME_LENGTH);
      }

      return this.nameValidator;
    } else
      return super.getPropertyValidator(propertyName);
  }

  /**
   * The component's dependencies are reported under the item's location plus "component/", so "a/"
   * becomes "a/component/".
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    super.internalFindDependencies(sourceId, location, l);

    // add dependencies of the component
    if (this.componentPO != null)
      this.componentPO.internalFindDependencies(sourceId, location + "component/", l);
  }

  /**
   * Only the component is given the new state, besides the superclass; layout data and error
   * handlers are not visited.
   */
  public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
    if (this.componentPO != null) this.componentPO.setRecordStateRecursively(newState);
  }

  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    // Uses |= instead of || so the component and every handler are updated even after an earlier
    // part reports a change; the result is true if any part changed.
    boolean rc = super.updateExternalDependencies(dependencyUpdates);
    if (componentPO != null) {
      rc |= componentPO.updateExternalDependencies(dependencyUpdates);
    }
    if (getErrorHandlers() != null) {
      for (TWProcessItemErrorHandler child : getErrorHandlers())
        rc |= child.updateExternalDependencies(dependencyUpdates);
    }
    return rc;
  }

  public TWProcessItemLayoutData getLayoutData() {
    return layoutData;
  }

  /**
    * Return the TWComponent PO of this item.
    */
  public TWComponentPO getTWComponentPO() {
    return componentPO;
  }

  /**
   * The component must be a non-null TWComponentPOImpl, because it is cast and its parent is set
   * to this item.
   */
  public void setTWComponentPO(TWComponentPO componentPO) {
    this.componentPO = componentPO;
    ((TWComponentPOImpl) this.componentPO).setParent(this);
  }

  public void assignDefaultValues() throws AlraNoException {
    // Needs a component to be set; the item's name is handed over for the defaults.
    componentPO.assignDefaultValues(getName());
  }

  /**
   * Returns true at the first modified part, checking in this order: superclass state, component,
   * each handler, then layout. Unlike several other methods, it does not check for a null
   * component.
   */
  public boolean isLocallyModified() {
    if (super.isLocallyModified())
      return true;
    if (componentPO.isLocallyModified())
      return true;
    for (TWProcessItemErrorHandler h : getErrorHandlers())
      if (h.isLocallyModified())
        return true;

    return layoutData.isLocallyModified();
  }

  public Collection<String> getPropertyNames() {
    // Changes the collection returned by the superclass in place, so that collection must accept
    // additions.
    Collection<String> l = super.getPropertyNames();
    l.add(PROPERTY_PRE_SCRIPT);
    l.add(PROPERTY_POST_SCRIPT);
    return l;
  }

  /**
   * The script values are not stored fields; they are read from the first pre or post entry and
   * may be null.
   */
  public Object getPropertyValue(String propertyName) {
    if (PROPERTY_PRE_SCRIPT.equals(propertyName))
      return getPreScript();
    else if (PROPERTY_POST_SCRIPT.equals(propertyName))
      return getPostScript();
    else
      return super.getPropertyValue(propertyName);
  }

  public void prepareSave() {
    super.prepareSave();
    // The component is prepared after the item's own fields.
    componentPO.prepareSave();
  }

  /**
   * Clears all four parts: superclass state, component, layout and every handler.
   */
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    componentPO.clearLocalModificationState();
    layoutData.clearLocalModificationState();
    for (TWProcessItemErrorHandler h : getErrorHandlers()) {
      h.clearLocalModificationState();
    }
  }

  public void syncWithServer(Map updates) {
    // The component is synced first so that its id exists when tWComponentId is still null; for
    // example, a clone whose id was cleared gets it filled here. The modifier and timestamp come
    // from the two ModificationAwarePO keys in the map.
    componentPO.syncWithServer(updates);
    if (tWComponentId == null)
      tWComponentId = componentPO.getId();
    setLastModifiedByUserId(POType.User.cast((ID) updates.get("ModificationAwarePO.LAST_MODIFIED_BY_USER_ID")));
    setLastModified((Timestamp) updates.get("ModificationAwarePO.LAST_MODIFIED"));
    super.syncWithServer(updates);
  }

  /**
   * Writes the superclass fields, then a componentPO element that stays empty when there is no
   * component, then layoutData, then one errorHandler element per handler in list order.
   */
  public void toXML(Element root) {
    super.toXML(root);
    // remove the error handler item id element
    if (root.getChild("errorHandlerItemId") != null) {
      root.removeChild("errorHandlerItemId");
    }
    Element componentPOElement = new Element("componentPO");
    if (componentPO != null)
      componentPO.toXML(componentPOElement);
    root.addContent(componentPOElement);
    //write out layout data
    Element layoutDataElement = new Element("layoutData");
    root.addContent(layoutDataElement);
    layoutData.toXML(layoutDataElement);
    //write out error handlers
    for (TWProcessItemErrorHandler handler : getErrorHandlers()) {
      Element newElement = new Element("errorHandler");
      root.addContent(newElement);
      handler.toXML(newElement);
    }
  }

  /**
   * Deep-copies the component, layout and handlers and points each copy at the new item. It clears
   * the component id and gives the item a new GUID so it does not share identity with the source.
   */
  public AbstractPO clonePO() throws AlraNoException {
    TWProcessItem item = (TWProcessItem) super.clonePO();
    TWComponentPOImpl componentPOCloning = (TWComponentPOImpl) componentPO.cloneTWComponentPO();
    item.setTWComponentPO(componentPOCloning);
    componentPOCloning.setParent(item);
    item.setTWComponentId(null);
    item.setGuid(GUID.generateGUID());
    item.layoutData = (TWProcessItemLayoutData)layoutData.clone();
    item.layoutData.setParent(item);
    for (TWProcessItemErrorHandler h : getErrorHandlers()) {
      try {
        // A handler that cannot be cloned aborts the whole clone as a AlraNoException.
        item.addErrorHandler((TWProcessItemErrorHandler) h.clone());
      } catch (CloneNotSupportedException e) {
        throw AlraNoException.asAlraNoException(e);
      }
    }
    return item;
  }

  /**
   * Get the TWComponent end states.
   */
  public List<EndState> getTWComponentEndStates() throws AlraNoException {
    // Delegates to the component, which must be set.
    return componentPO.getEndStates();
  }

  public boolean hasPreAssignmentScript() {
    return hasAssignmentScript(TWProcessItemPrePost.PRE_ASSIGNMENT);
  }

  public boolean hasPostAssignmentScript() {
    return hasAssignmentScript(TWProcessItemPrePost.POST_ASSIGNMENT);
  }

  /**
   * A linear scan over the pre/post entries. Matching uses BigDecimal.equals, which also compares
   * scale, so 1 and 1.0 are different locations.
   */
  private boolean hasAssignmentScript(BigDecimal assignmentLocation) {
    List scripts = getProcessItemPrePosts();

    for (int i = 0; i < scripts.size(); i++) {
      TWProcessItemPrePost prePost = (TWProcessItemPrePost) scripts.get(i);
      if (assignmentLocation.equals(prePost.getLocation()))
        return true;
    }

    return false;
  }

  public List getPreAssignmentScripts() {
    return getAssignmentScripts(TWProcessItemPrePost.PRE_ASSIGNMENT);
  }

  public List getPostAssignmentScripts() {
    return getAssignmentScripts(TWProcessItemPrePost.POST_ASSIGNMENT);
  }

  /**
   * Returns a new list in the entries' original order; the entries themselves are shared with the
   * item.
   */
  private List getAssignmentScripts(BigDecimal assignmentLocation) {
    List wantedScripts = new ArrayList();

    List scripts = getProcessItemPrePosts();
    for (int i = 0; i < scripts.size(); i++) {
      TWProcessItemPrePost prePost = (TWProcessItemPrePost) scripts.get(i);
      if (assignmentLocation.equals(prePost.getLocation()))
        wantedScripts.add(prePost);
    }

    return wantedScripts;
  }


  /**
   * A null string or a position past the end reads as false, and only an uppercase 'T' counts as
   * true. For example, "FTF" gives true at position 1 and false at position 3.
   */
  static public boolean getBoolValue(String s, int pos) {
    if (s == null) return false;

    if (s.length() <= pos)
      return false;
    else
      return s.charAt(pos) == 'T';
  }

  /**
   * When the string is too short, it pads with 'F' up to pos and then appends the flag; otherwise
   * it replaces the character in place. For example, null with pos 2 and true gives "FFT", and "T"
   * with pos 3 and false gives "TFFF".
   */
  private String updateBoolValue(String s, int pos, boolean flag) {
    StringBuffer buf = new StringBuffer();
    if (s != null) buf.append(s);

    if (buf.length() <= pos) {
      for (int i = buf.length(); i < pos; i++)
        buf.append('F');

      buf.append(flag ? 'T' : 'F');
    } else
      buf.setCharAt(pos, flag ? 'T' : 'F');

    return buf.toString();
  }

  /**
   * Each trace getter and setter pair reads the whole traceSymbolTable string and the setter
   * writes the whole string back. Setting a later flag on an empty string stores the earlier flags
   * as 'F'.
   */
  public boolean getTraceSymbolTableBeforePreAssignment() {
    String s = getTraceSymbolTable();
    return getBoolValue(s, TRACE_SYMBOL_TABLE_BEFORE_PRE_ASSIGNMENT);
  }

  public void setTraceSymbolTableBeforePreAssignment(boolean state) {
    String s = getTraceSymbolTable();
    setTraceSymbolTable(updateBoolValue(s, TRACE_SYMBOL_TABLE_BEFORE_PRE_ASSIGNMENT, state));
  }

  public boolean getTraceSymbolTableAfterPreAssignment() {
    String s = getTraceSymbolTable();
    return getBoolValue(s, TRACE_SYMBOL_TABLE_AFTER_PRE_ASSIGNMENT);
  }

  public void setTraceSymbolTableAfterPreAssignment(boolean state) {
    String s = getTraceSymbolTable();
    setTraceSymbolTable(updateBoolValue(s, TRACE_SYMBOL_TABLE_AFTER_PRE_ASSIGNMENT, state));
  }

  public boolean getTraceSymbolTableBeforePostAssignment() {
    String s = getTraceSymbolTable();
    return getBoolValue(s, TRACE_SYMBOL_TABLE_BEFORE_POST_ASSIGNMENT);
  }

  public void setTraceSymbolTableBeforePostAssignment(boolean state) {
    String s = getTraceSymbolTable();
    setTraceSymbolTable(updateBoolValue(s, TRACE_SYMBOL_TABLE_BEFORE_POST_ASSIGNMENT, state));
  }

  public boolean getTraceSymbolTableAfterPostAssignment() {
    String s = getTraceSymbolTable();
    return getBoolValue(s, TRACE_SYMBOL_TABLE_AFTER_POST_ASSIGNMENT);
  }

  public void setTraceSymbolTableAfterPostAssignment(boolean state) {
    String s = getTraceSymbolTable();
    setTraceSymbolTable(updateBoolValue(s, TRACE_SYMBOL_TABLE_AFTER_POST_ASSIGNMENT, state));
  }

  /**
   * Assigns the parent field directly, with no change event.
   */
  public void setParent(TWProcess process) {
    parent = process;
  }

  /**
   * After the superclass data it writes layoutData, the handlers and then the component under
   * TAG_COMPONENT through the component's own export. A component must be present.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    super.export(element, exportImportContext);

    //write out layout data
    Element layoutDataElement = new Element("layoutData");
    element.addContent(layoutDataElement);
    layoutData.toXML(layoutDataElement);
    // save child error handlers 
    for (TWProcessItemErrorHandler handler : getErrorHandlers()) {
      Element newElement = new Element("errorHandler");
      element.addContent(newElement);
      handler.toXML(newElement);
    }

    // write out component data
    Element componentElement = new Element(TAG_COMPONENT);
    element.addContent(componentElement);
    TWComponentPO component = getTWComponentPO();
    component.export(componentElement, exportImportContext);
  }

  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    super.overlay(element, exportImportContext);

    Element componentElement = ExportImportUtil.getChildElement(element, TAG_COMPONENT);
    Element layoutDataElement = ExportImportUtil.getChildElement(element, "layoutData");
    // A fresh layout record replaces the current one before loading, so no earlier coordinates
    // survive.
    layoutData = new TWProcessItemLayoutData(this);
    layoutData.loadFromXML(layoutDataElement);
    TWComponentPO component = getTWComponentPO();
    component.overlay(componentElement, exportImportContext);

    // Handlers are appended to the existing list and not replacing it, so overlaying onto an item
    // that has handlers adds more.
    for (Element handler : (List<Element>) element.getChildren("errorHandler")) {
      TWProcessItemErrorHandler currentHandler = this.addErrorHandler();
      currentHandler.loadFromXML(handler);
    }

    // load error handler link 
    Element errorHandlerLinkElement = element.getChild("errorHandlerLink");
    // Only the first handler receives the link. If that handler has none, it is given a new link
    // together with its current item, and the id is taken from super.getErrorHandlerItemId because
    // this class's override would read back the same handler.
    if (errorHandlerLinkElement != null && !getErrorHandlers().isEmpty()) {
      TWProcessItemErrorHandlerLink errorHandlerLink = getErrorHandlers().get(0).getErrorHandlerLink();
      if (errorHandlerLink == null) {
        getErrorHandlers().get(0).setErrorHandlerItem(this.getErrorHandlerItem(), new TWProcessItemErrorHandlerLink(this));
        getErrorHandlers().get(0).setErrorHandlerItemId(super.getErrorHandlerItemId());
      }
      getErrorHandlers().get(0).getErrorHandlerLink().loadFromXML(errorHandlerLinkElement);
    }
  }

  public void setElementForImport(Element elementForImport) {
    this.elementForImport = elementForImport;
  }

  public Element getElementForImport() {
    return elementForImport;
  }

  public void setTempErrorHandlerItemId(ID<POType.ProcessItem> tempErrorHandlerItemId) {
    this.tempErrorHandlerItemId = tempErrorHandlerItemId;
  }

  public ID<POType.ProcessItem> getTempErrorHandlerItemId() {
    return tempErrorHandlerItemId;
  }

  public void setOriginalProcessItemDuringCloning(TWProcessItem originalProcessItemDuringCloning) {
    this.originalProcessItemDuringCloning = originalProcessItemDuringCloning;
  }

  /**
   * The first PRE_ASSIGNMENT entry, or null when there is none.
   */
  private TWProcessItemPrePost getPre() {
    List l = getPreAssignmentScripts();
    if (!l.isEmpty())
      return (TWProcessItemPrePost) l.get(0);
    else
      return null;
  }

  /**
   * Pre script is the first in the list regardless of what happened to the list.
   */
  public String getPreScript() {
    TWProcessItemPrePost pre = getPre();
    return pre != null ? pre.getScript() : null;
  }

  /**
   * The old value is captured before an entry may be created, so the change event reports null as
   * the old value for a new entry. Only the first pre entry is rewritten.
   */
  public void setPreScript(String script) {
    String old = getPreScript();
    TWProcessItemPrePost pre = getPre();
    if (pre == null) {
      pre = addProcessItemPrePost();
      pre.setLocation(TWProcessItemPrePost.PRE_ASSIGNMENT);
    }
    pre.setScript(script);
    firePropertyChange(PROPERTY_PRE_SCRIPT, old, script);
  }

  private TWProcessItemPrePost getPost() {
    List l = getPostAssignmentScripts();
    if (!l.isEmpty())
      return (TWProcessItemPrePost) l.get(0);
    else
      return null;
  }

  public String getPostScript() {
    TWProcessItemPrePost pre = getPost();
    return pre != null ? pre.getScript() : null;
  }

  /**
   * Mirrors setPreScript, creating a POST_ASSIGNMENT entry on demand.
   */
  public void setPostScript(String script) {
    String old = getPostScript();
    TWProcessItemPrePost post = getPost();
    if (post == null) {
      post = addProcessItemPrePost();
      post.setLocation(TWProcessItemPrePost.POST_ASSIGNMENT);
    }
    post.setScript(script);
    firePropertyChange(PROPERTY_POST_SCRIPT, old, script);
  }

  public TWProcessItem getOriginalProcessItemDuringCloning() {
    return originalProcessItemDuringCloning;
  }

  public Script getCompiledPostAssignment() {
    return compiledPostAssignment;
  }

  public void setCompiledPostAssignment(Script compiledPostAssignment) {
    this.compiledPostAssignment = compiledPostAssignment;
  }

  public Script getCompiledPreAssignment() {
    return compiledPreAssignment;
  }

  public void setCompiledPreAssignment(Script compiledPreAssignment) {
    this.compiledPreAssignment = compiledPreAssignment;
  }

  /**
   * Assigns the inherited name field directly, without firePropertyChange.
   */
  public void setNameNoDirtyFlag(String name) {
    this.name = name;
  }

  /**
   * Fires a change event but does not set the new record's parent, unlike clonePO, which sets it
   * explicitly.
   */
  public void setLayoutData(TWProcessItemLayoutData layoutData) {
    TWProcessItemLayoutData oldValue = this.layoutData;
    this.layoutData = layoutData;
    firePropertyChange(PROPERTY_LAYOUT_DATA, oldValue, layoutData);
  }

  /**
   * All error-handler-item accessors use the first handler. Getters return null and setters do
   * nothing when the list is empty.
   */
  public com.alvilin.client.persistence.TWProcessItem getErrorHandlerItem() {
    return getErrorHandlers().isEmpty() ? null : getErrorHandlers().get(0).getErrorHandlerItem();
  }

  public void setErrorHandlerItem(com.alvilin.client.persistence.TWProcessItem errorHandlerItem) {
    if (!getErrorHandlers().isEmpty())
      getErrorHandlers().get(0).setErrorHandlerItem(errorHandlerItem);
  }

  public void setErrorHandlerItem(com.alvilin.client.persistence.TWProcessItem errorHandlerItem, TWProcessItemErrorHandlerLink errorHandlerLink) {
    if (!getErrorHandlers().isEmpty())
      getErrorHandlers().get(0).setErrorHandlerItem(errorHandlerItem, errorHandlerLink);
  }

  public void setIsErrorHandlerEnabled(boolean newValue) {
    super.setIsErrorHandlerEnabled(newValue);
  }

  /**
   * Appends rather than replaces, so getErrorHandler keeps returning the first handler after
   * repeated calls.
   */
  public void setErrorHandler(TWProcessItemErrorHandler errorHandler) {
    addErrorHandler(errorHandler);
  }

  public com.alvilin.client.persistence.TWProcessItemErrorHandler getErrorHandler() {
    return getErrorHandlers().isEmpty() ? null : getErrorHandlers().get(0);
  }

  public com.alvilin.client.persistence.TWProcessItemErrorHandlerLink getErrorHandlerLink() {
    return getErrorHandlers().isEmpty() ? null : getErrorHandlers().get(0).getErrorHandlerLink();
  }

  public void removeEndState(EndState endState, TWComponentPO<?> componentPO) {
    // The parent process removes the link for this end state and component.
    getParent().removeProcessLink(endState, componentPO);
  }

  @Override
  public boolean isUnique(String name, Object source, String propertyName) {
    if (source == TWProcessItemErrorHandler.class) {
      for (TWProcessItemErrorHandler h : getErrorHandlers())
        if (name.equals(h.getName()))
          return false;

      return true;
    }

    return getParent().isUnique(name, source, propertyName);
  }

  /**
   * Proxy the coordinate requests directly to layoutData
   */

  public int getX() {
    return getLayoutData().getX();
  }

  public int getY() {
    return getLayoutData().getY();
  }

  public void setX(int x) {
    getLayoutData().setX(x);
  }

  public void setY(int y) {
    getLayoutData().setY(y);
  }

  /**
   * The component name's text selects the factory, whose PO type gives the id its type; a factory
   * failure is rethrown as ExportImportException.
   */
  public static ID<POType.Component> createComponentID(Element componentName, Element id) throws ExportImportException {
    try {
      TWComponentPOFactory factory = TWComponentPOFactory.getInstance(ExportImportUtil.getString(componentName));
      return ExportImportUtil.getID(factory.getPOType(), id);
    } catch (TWComponentException e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * When given the layoutData element itself, only the layout is loaded. Otherwise it loads the
   * layout child, appends the handlers and restores the first handler's link. Any exception is
   * wrapped as AlraNoException.
   */
  public void loadXML(Element xml) throws AlraNoException {
    try {
      if ("layoutData".equals(xml.getName())) {
        getLayoutData().loadFromXML(xml);
      }
      else {
        Element layoutDataElement = xml.getChild("layoutData");
        getLayoutData().loadFromXML(layoutDataElement);
        for (Element handler : (List<Element>) xml.getChildren("errorHandler")) {
          TWProcessItemErrorHandler currentHandler = this.addErrorHandler();
          currentHandler.loadFromXML(handler);
        }

        // load error handler link
        Element errorHandlerLinkElement = xml.getChild("errorHandlerLink");
        if (errorHandlerLinkElement != null && !getErrorHandlers().isEmpty()) {
          TWProcessItemErrorHandlerLink errorHandlerLink = getErrorHandlers().get(0).getErrorHandlerLink();
          if (errorHandlerLink == null)
            getErrorHandlers().get(0).setErrorHandlerItem(this.getErrorHandlerItem(), new TWProcessItemErrorHandlerLink(this));
          getErrorHandlers().get(0).getErrorHandlerLink().loadFromXML(errorHandlerLinkElement);
          // Unlike overlay, the id is copied from the superclass every time a link element is
          // present, after the link is loaded.
          getErrorHandlers().get(0).setErrorHandlerItemId(super.getErrorHandlerItemId());
        }
      }
    } catch (Exception ex) {
      throw AlraNoException.asAlraNoException(ex);
    }
  }

  /**
   * Writes only the layout and handlers, the same parts that the non-layout branch of loadXML
   * reads; the component is not included.
   */
  public void saveXML(Element dataElement) {
    Element layoutDataElement = new Element("layoutData");
    dataElement.addContent(layoutDataElement);
    getLayoutData().toXML(layoutDataElement);
    //write out error handlers

    for (TWProcessItemErrorHandler handler : getErrorHandlers()) {
      Element newElement = new Element("errorHandler");
      dataElement.addContent(newElement);
      handler.toXML(newElement);
    }
  }
  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);

    // The component is validated only when it is a TWModelObject, and each handler is validated
    // after it.
    if (componentPO != null && componentPO instanceof TWModelObject)
      ((TWModelObject) componentPO).validate(validationErrors);
    if (getErrorHandlers() != null) {
      for (TWProcessItemErrorHandler child : getErrorHandlers())
        child.validate(validationErrors);
    }
  }

  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
    // The context reaches the component only when it is an AbstractPO; handlers and layout do not
    // receive it.
    if (componentPO != null && componentPO instanceof AbstractPO) {
      ((AbstractPO) componentPO).setVersioningContext(context);
    }

  }

  /**
   * The ScriptCache and the component's link back to this item are transient, so deserialization
   * would leave them null without this rebuild.
   */
  private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
    // defaultReadObject restores the non-transient fields, including componentPO, before the
    // transient ones are rebuilt below.
    s.defaultReadObject();
    // rebuild the omitted data
    this.precompiled = new ScriptCache();
    if (componentPO != null)
      ((TWComponentPOImpl) componentPO).setParent(this);
  }

  /**
   * Returns the live list, so changes made through it skip the add and remove events and the
   * parent setup.
   */
  public List<TWProcessItemErrorHandler> getErrorHandlers() {
    if (errorHandlers == null)
      errorHandlers = CollectionsFactory.newArrayList();
    return errorHandlers;
  }

  /**
   * The handler must be non-null; it is reparented to this item and an add event fires.
   */
  public TWProcessItemErrorHandler addErrorHandler(TWProcessItemErrorHandler result) {
    if (errorHandlers == null)
      errorHandlers = CollectionsFactory.newArrayList();

    errorHandlers.add(result);
    result.setParent(this);
    fireObjectAdded(result);
    return result;
  }
  /**
   * The removal event fires whether or not the handler was in the list. Removing the last handler
   * turns the error-handler-enabled flag off.
   */
  public void removeErrorHandler(TWProcessItemErrorHandler handler) {
    if (errorHandlers != null) {
      errorHandlers.remove(handler);
      fireObjectRemoved(handler);
      if (errorHandlers.isEmpty())
        setIsErrorHandlerEnabled(false);
    }
  }
  public TWProcessItemErrorHandler addErrorHandler() {
    // The handler gets this item through its constructor, so no separate setParent call follows.
    TWProcessItemErrorHandler result = new TWProcessItemErrorHandler(this);
    getErrorHandlers().add(result);
    fireObjectAdded(result);
    return result;
  }

  /**
   * Overrides the superclass id with the first handler's id, or null with no handlers; overlay and
   * loadXML call super to reach the stored id.
   */
  public ID<POType.ProcessItem> getErrorHandlerItemId() {
    ID<POType.ProcessItem> result = null;
    if (!getErrorHandlers().isEmpty())
      return getErrorHandlers().get(0).getErrorHandlerItemId();

    return result;
  }

  public void validationChanged(Object oldValue, Object newValue) {
    this.firePropertyChange(PROPERTY_COACH_VALIDATION_MARKER, oldValue, newValue);
  }

  public void notifyErrorHandlerItemChanged(Object oldValue, Object newValue) {
    this.firePropertyChange(PROPERTY_ERROR_HANDLER_ITEM, oldValue, newValue);
  }

  /**
   * True only when the component is a CoachNG with at least one boundary event whose
   * fire-validation value equals BEFORE.
   */
  public boolean getFireValidation() {
    if (componentPO != null && componentPO instanceof CoachNG) {
      CoachNG coachNG = (CoachNG) componentPO;
      for (CoachNGBoundaryEvent event : coachNG.getCoachNGBoundaryEvents()) {
        if (event.getFireValidation().intValue() == CoachNGBoundaryEvent.FIRE_VALIDATION_TYPE.BEFORE.getValue())
          return true;
      }
    }
    return false;

  }
}
