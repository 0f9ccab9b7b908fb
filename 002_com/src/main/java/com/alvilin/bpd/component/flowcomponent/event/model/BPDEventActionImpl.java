package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.validators.EventActionImplValidator;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Implementation representing a bpmn:eventAction element
 */
public class BPDEventActionImpl extends BPDEventActionImplAG implements BPDViewEventAction, Serializable {

  /** The logger for this class. */
  private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );
  /**
   * Class name passed to logp so FINE log records name their source class.
   */
  private static final String CLASS_NAME = BPDEventActionImpl.class.getName();

  /** The element name of this bpmn object. */
  static final String ELEMENT_NAME = "EventAction";

  /** The parent object. */
  private BPDEventImpl event;

  /** Event actions have an optional implementation section. This is a list of those
      implementations that have been churned by a set ActionType in the containing EventAction */
  private List removedImplementations = new ArrayList();


  /** Validator for the implementation property, created on demand. */
  protected transient EventActionImplValidator implementationValidator;



  /**
   * Constructs the bpmn:eventAction object.
   * @param id  the id of the object.
   * @param actionType  the action type of the object.
   * @param event  the parent object.
   */
  BPDEventActionImpl(BPDObjectIdImpl id, Integer actionType, BPDEventImpl event) {
    super( id );
    this.event = event;
    // Setting the type also builds a fresh implementation, so the event must be assigned first;
    // the new implementation takes this action as owner.
    setActionType(actionType);
  }

  /**
   * Gets the parent object of this object.
   * @return  the parent object that this object is a sub object under.
   */
  public BPDEventImpl getEvent() {
    return this.event;
  }

  /**
   * Sets the parent object.
   * <p>
   * This method will change the parent object and set it to the given new parent.
   * It does not validate what object type the parent can be.
   * 
   * @param event  the new parent.
   */
  public void setEvent( BPDEventImpl event ) {
    this.event = event;
  }

  /**
   * Returns the element name of this object <b>EventAction</b>.
   * @return the element name.
   */
  public String getElementName() {
    return ELEMENT_NAME;
  }

  /**
   * Clears the event property of the object.
   * This is used when elements are removed from a parent and the event must
   * be set to null when the parent is not valid.
   */
  void clearEvent() {
    this.event = null;
  }

  /**
   * Returns the BPDBusinessProcessDiagram for this object.
   * @return  the BPDBusinessProcessDiagram for this object or null if not associated with a
   *            <code>BPDBusinessProcessDiagram</code>.
   */
  public BpmnBusinessProcessDiagram getDiagram() {
    if( this.event != null )
      return this.event.getDiagram();

    return null;
  }

  /**
   * Removes this object from it's parent.
   */
  public void remove() {
    // Requires a parent; throws NullPointerException after clearEvent or when built with a null
    // event.
    this.event.remove( this );
  }


  public void setActionType( Integer actionType ) {
    super.setActionType(actionType);

    try {
      // A new id is drawn from the factory on every call, even when the type is unchanged; a
      // BpmnException from an unknown type is rethrown unchecked.
      setImplementation( createImplementationForType() );
    } catch (BpmnException e) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException( e );
    }
  }

  private void setImplementation( BPDEventImplementation i ) {
    // Keeps the old implementation so a caller can later clean it up; null is never recorded.
    if( implementation != null )
      removedImplementations.add( implementation );

    this.implementation = i;
  }

  /** Returns the list of prior ActionImpl's for this EventAction or for a reset */
  public List getRemovedImplementations( boolean reset ) {
    if( !reset )
      return removedImplementations;

    List rc = removedImplementations;
    // Reset hands the current list to the caller and starts an empty one, so each removal is
    // reported once.
    removedImplementations = new ArrayList();

    return rc;
  }

  /**
   * Code to add an implementation based on the specified ActionType.
   */
  public BPDEventImplementation createImplementationForType() throws BpmnException {
    return createImplementationForType( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
  }


  /**
   * Code to add an implementation based on the specified ActionType.
   */
  private BPDEventImplementation createImplementationForType( BPDObjectIdImpl objectId ) throws BpmnException {
    // A null type is rejected with "<not set>" as the detail.
    if( this.actionType == null )
      throw new BpmnException( "UNKNOWN_ACTION_TYPE", "<not set>");

    BPDEventImplementation action = null;

    // the action type code selects the implementation class
    switch( this.actionType.intValue() ) {
      case 0:
        // Code 0 means no implementation; a null result is valid and callers check for it.
        action = null;
        break;
      
      case 1:
        action = new BPDMessageEventActionImpl( objectId, this );
        break;
      
      case 2:
        action = new BPDTimerEventActionImpl( objectId, this );
        break;
      
      case 3:
        action = new BPDRuleEventActionImpl( objectId, this );
        break;
      
      case 4:
        action = new BPDLinkEventActionImpl( objectId, this );
        break;
      
      case 5:
        action = new BPDExceptionEventActionImpl( objectId, this );
        break;

      case 6:
        action = new BPDCancelEventActionImpl( objectId, this );
        break;

      case 7:
        action = new BPDCompensationEventActionImpl( objectId, this );
        break;

      case 8:
        action = new BPDTerminateEventActionImpl( objectId, this );
        break;

      case 9:
        action = new BPDSendUpgradeEventActionImpl( objectId, this );
        break;

      case 10:
        action = new BPDReceiveUpgradeEventActionImpl( objectId, this );
        break;
      
      case 11:
        action = new BPDInjectionEventActionImpl( objectId, this );
        break;

      case 12:
        // Codes 1 and 12 both produce a message action implementation.
        action = new BPDMessageEventActionImpl( objectId, this );
        break;

      case 100:
        action = new BPDTrackingEventActionImpl( objectId, this );
        break;

      case 110:
        action = new BPDInfoPathFormEventActionImpl( objectId, this );
        break;

      default:
        action = null;
        // The SEVERE record is written only when FINE is enabled; getDiagram must be non-null here
        // or this logging throws NullPointerException.
        if( logger.isLoggable( Level.FINE ) )
          logger.log( Level.SEVERE, "com.alvilin.bpd.component.flowcomponent.event.model.action.type.unknown", new Object[]{getDiagram().getName()} );
        throw new BpmnException( "UNKNOWN_ACTION_TYPE", this.actionType.toString() );
    }

    return action;
  }


  /**
   * Return the implementation of the ActionImpl represented by the supplied Element.
   * A new implementation is created unless the current one has the element's id.
   */
  protected BPDVisitorHost createForRestoreImplementation( Element child ) throws BpmnException {
    BPDObjectIdImpl id = null;

    // With no id attribute a fresh id is generated, which never matches the current
    // implementation, so a new one is always created.
    if( child.getAttribute( "id" ) != null )
      id = new BPDObjectIdImpl( child.getAttributeValue( "id" ) );
    else
      id = BPDBusinessProcessDiagramFactory.getInstance().getNextId();

    // The current implementation is reused only when its id matches the element's; otherwise it is
    // replaced and recorded as removed.
    if( this.implementation == null ||
        !this.implementation.getBpmnId().equals( id ) )
      setImplementation(createImplementationForType( id ));

    return this.implementation;
  }


  /**
   * Prepare to save an object by removing any temporary properties.
   */
  public void prepareSave() {
    // Action type 0 has no implementation, so there is nothing to prepare.
    if( implementation != null )
      implementation.prepareSave();
  }


  /**
   * Sync the client object with it's server object.
   * @param map  the mapping of client ids to mapped server objects.
   */
  public void syncWithServer(Map map) {
    if( implementation != null )
      implementation.syncWithServer( map );
  }



  /**
   * Renders the xml for this object.
   * @param element  (org.jdom.Element) the element for this object.
   * @param ctx  (ExportImportContext)  the export/import context.
   * @exception ExportImportException if the export fails.
   */
  public void export( Element element, ExportImportContext ctx ) throws ExportImportException {
    propertiesToXML(element);
    // Only written when an implementation exists; the child element is named after the
    // implementation's own element name.
    if( implementation != null ) {
      Element e = implementation.createElement(implementation.getElementName());
      element.addContent(e);
      implementation.export(e, ctx);
    }
  }



  /**
   * Using definitions defined in the <code>Element</code>, creates the content of
   * this object
   * @param element  (org.jdom.Element) the xml for this object.
   * @param ctx  (ExportImportContext)  the export/import context.
   * @exception ExportImportException if the import fails.
   */
  public void overlay( Element element, ExportImportContext ctx ) throws ExportImportException {
    try {
      propertiesFromXML(element);
      // Reads the "EventActionImplementation" child; it is absent for action type 0, which has
      // no implementation.
      Element e = element.getChild("EventActionImplementation");
      if( e != null ) {
        BPDEventImplementation impl = (BPDEventImplementation)createForRestoreImplementation(e);
        impl.overlay(e, ctx);
      }
    } catch (BpmnException ex) {
      throw ExportImportException.asExportImportException(ex);
    }
  }




  /**
   * Clone the object
   */
  public Object clone() throws CloneNotSupportedException {
    final String METHOD_NAME = "clone";
    if( logger.isLoggable( Level.FINE ) )
      logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "clone()" );

    BPDEventActionImpl clone = (BPDEventActionImpl) super.clone();
    clone.implementationValidator = null;

    // The shallow clone shares the implementation object, and setAction repoints it to the clone,
    // so the original loses its back link.
    if( clone.implementation != null ) 
      clone.implementation.setAction( clone );

    return clone;
  }



  public void internalFindDependencies( ID sourceId, String location, List<PODependency> dependencies ) {
    super.internalFindDependencies( sourceId, location, dependencies );
    if (implementation !=null) {
      // The nested path adds "implementation/" to the location so dependencies found in the
      // implementation are reported under it.
      implementation.internalFindDependencies(sourceId, location + "implementation/", dependencies);
    }
  }



  public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates ) {
    boolean rc = super.updateExternalDependencies( dependencyUpdates );
    if (implementation!=null) {
      // Uses |= so the result is true if either this object or its implementation changed.
      rc|=implementation.updateExternalDependencies(dependencyUpdates);
    }
    return rc;
  }

  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
    if(getImplementation() != null) {
      getImplementation().validate(validationErrors);
    }
  }

  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if( "implementation".equals(propertyName) ) {
      // Built once on first request and cached; it is transient, so after deserialization it is
      // rebuilt on demand.
      if(implementationValidator == null)  {
        implementationValidator = new EventActionImplValidator();
        implementationValidator.setModelObject(this);
        implementationValidator.setPropertyName(propertyName);
      }
      return implementationValidator;
    } else {
      return super.getPropertyValidator( propertyName );
    }
  }
}
