/*
 * Holds the precondition settings of a process activity: a trigger type, a match-all flag, a
 * trigger-name array, a document trigger mode and three source-folder values. It also owns two
 * child collections, condition expressions and external triggers. Scalars are reachable by name
 * through getPropertyValue, setPropertyValue and lazily built validators, and each setter fires a
 * property change with the old and new value. XML writing emits each non-null scalar as its own
 * child element, except triggers, whose encoding a subclass supplies; reading overwrites only
 * values whose element is present, except matchAll, which falls back to FALSE.
 * visitChildren(Element, visitor) reconciles both child collections against the XML by id, and
 * subclasses provide list access, lookup by id and the factories for restored children.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.extension.BPDPreconditionExternalTrigger;
import com.alvilin.bpd.extension.impl.BPDPreconditionExternalTriggerImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDConditionExpression;
import com.alvilin.bpd.model.runtime.BPDPreconditions;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract because subclasses must supply child storage and lookup, triggers XML encoding and
 * restore factories; clone() gives the copy its own validators and its own cloned child lists.
 */
public abstract class BPDPreconditionsImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    /**
     * A new object starts with NO_PRECONDITION's integer code until a setter or triggerTypeFromXML
     * replaces it.
     */
    protected Integer triggerType = BPDPreconditions.ActivityPreconditionType.NO_PRECONDITION.getInt();
    /**
     * A freshly constructed object defaults to TRUE, but matchAllFromXML sets FALSE when the
     * element has no matchAll child, so construction and loading disagree on the default.
     */
    protected Boolean matchAll = Boolean.TRUE;
    /**
     * Starts as an empty array so getTriggers().length and the indexed setter work on a new
     * object; setTriggers(String[]) can still replace it with null.
     */
    protected String[] triggers = new String[0];
    /**
     * These four start as null, and the matching ToXML methods write no element for a null value.
     */
    protected Integer documentTriggerMode = null;
    protected Integer sourceFolderReferenceType = null;
    protected String sourceFolderRef = null;
    protected String sourceFolderServer = null;

    /**
     * Transient and created on first request by getPropertyValidator; each one is bound to this
     * object and its property name.
     */
    protected transient IntegerPropertyValidator triggerTypeValidator;
    protected transient BooleanPropertyValidator matchAllValidator;
    protected transient IntegerPropertyValidator documentTriggerModeValidator;
    protected transient IntegerPropertyValidator sourceFolderReferenceTypeValidator;
    protected transient StringPropertyValidator sourceFolderRefValidator;
    protected transient StringPropertyValidator sourceFolderServerValidator;

    /**
     * clone() deep-copies these two fields directly, while the other methods reach children only
     * through getExpressions and getExternalTriggers.
     */
    protected ArrayList expressions = new ArrayList();
    protected ArrayList externalTriggers = new ArrayList();

    /**
     * Package-private, so only classes in this package can build instances; the id is handed to
     * the parent class.
     */
    BPDPreconditionsImplAG(BPDObjectIdImpl objectId)
    {
        super(objectId);
    }

    /** Get a validator for the specified property. */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each known name gets its own cached validator. "triggers" has no validator here, so it
        // falls through to the parent like any unknown name.
        TWPropertyValidator validator = null;
        if ("triggerType".equals(propertyName))
        {
            if (triggerTypeValidator == null)
            {
                triggerTypeValidator = new IntegerPropertyValidator();
                triggerTypeValidator.setModelObject(this);
                triggerTypeValidator.setPropertyName("triggerType");
            }
            validator = triggerTypeValidator;
        }
        else if ("matchAll".equals(propertyName))
        {
            if (matchAllValidator == null)
            {
                matchAllValidator = new BooleanPropertyValidator();
                matchAllValidator.setModelObject(this);
                matchAllValidator.setPropertyName("matchAll");
            }
            validator = matchAllValidator;
        }
        else if ("documentTriggerMode".equals(propertyName))
        {
            if (documentTriggerModeValidator == null)
            {
                documentTriggerModeValidator = new IntegerPropertyValidator();
                documentTriggerModeValidator.setModelObject(this);
                documentTriggerModeValidator.setPropertyName("documentTriggerMode");
            }
            validator = documentTriggerModeValidator;
        }
        else if ("sourceFolderReferenceType".equals(propertyName))
        {
            if (sourceFolderReferenceTypeValidator == null)
            {
                sourceFolderReferenceTypeValidator = new IntegerPropertyValidator();
                sourceFolderReferenceTypeValidator.setModelObject(this);
                sourceFolderReferenceTypeValidator.setPropertyName("sourceFolderReferenceType");
            }
            validator = sourceFolderReferenceTypeValidator;
        }
        else if ("sourceFolderRef".equals(propertyName))
        {
            if (sourceFolderRefValidator == null)
            {
                sourceFolderRefValidator = new StringPropertyValidator();
                sourceFolderRefValidator.setModelObject(this);
                sourceFolderRefValidator.setPropertyName("sourceFolderRef");
            }
            validator = sourceFolderRefValidator;
        }
        else if ("sourceFolderServer".equals(propertyName))
        {
            if (sourceFolderServerValidator == null)
            {
                sourceFolderServerValidator = new StringPropertyValidator();
                sourceFolderServerValidator.setModelObject(this);
                sourceFolderServerValidator.setPropertyName("sourceFolderServer");
            }
            validator = sourceFolderServerValidator;
        }

        // A null result at this point means the name is not one of the six handled above, so the
        // parent decides.
        if (validator == null)
            validator = super.getPropertyValidator(propertyName);

        return validator;
    }

    /** Get all property names for this object. */
    public Collection<String> getPropertyNames()
    {
        // Appends to the collection the parent returns, so the parent's names come first and these
        // seven follow in this order.
        Collection<String> result = super.getPropertyNames();
        result.add("triggerType");
        result.add("matchAll");
        result.add("triggers");
        result.add("documentTriggerMode");
        result.add("sourceFolderReferenceType");
        result.add("sourceFolderRef");
        result.add("sourceFolderServer");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        // Returns the live field values; for "triggers" that is the internal array itself, not a
        // copy.
        if ("triggerType".equals(propertyName))
            return getTriggerType();
        else if ("matchAll".equals(propertyName))
            return getMatchAll();
        else if ("triggers".equals(propertyName))
            return getTriggers();
        else if ("documentTriggerMode".equals(propertyName))
            return getDocumentTriggerMode();
        else if ("sourceFolderReferenceType".equals(propertyName))
            return getSourceFolderReferenceType();
        else if ("sourceFolderRef".equals(propertyName))
            return getSourceFolderRef();
        else if ("sourceFolderServer".equals(propertyName))
            return getSourceFolderServer();
        else
            return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // The cast happens before the setter runs, so a value of the wrong type throws
        // ClassCastException and leaves the property unchanged.
        if ("triggerType".equals(propertyName))
            setTriggerType((Integer) propertyValue);
        else if ("matchAll".equals(propertyName))
            setMatchAll((Boolean) propertyValue);
        else if ("triggers".equals(propertyName))
            setTriggers((String[]) propertyValue);
        else if ("documentTriggerMode".equals(propertyName))
            setDocumentTriggerMode((Integer) propertyValue);
        else if ("sourceFolderReferenceType".equals(propertyName))
            setSourceFolderReferenceType((Integer) propertyValue);
        else if ("sourceFolderRef".equals(propertyName))
            setSourceFolderRef((String) propertyValue);
        else if ("sourceFolderServer".equals(propertyName))
            setSourceFolderServer((String) propertyValue);
        else
            return super.setPropertyValue(propertyName, propertyValue);

        // Only names handled here reach this line; for any other name the parent's result is
        // returned.
        return true;
    }

    /** Recursively validate all properties and child model objects in this
     object.  Generate validation errors for all invalid properties and child
     objects. */
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Parent checks run first, then each expression and each external trigger adds its own
        // errors to the same collection; a null list is skipped.
        super.validate(validationErrors);
        if (getExpressions() != null)
        {
            Iterator iter = getExpressions().iterator();
            while (iter.hasNext())
            {
                TWModelObject child = (TWModelObject) iter.next();
                child.validate(validationErrors);
            }
        }
        if (getExternalTriggers() != null)
        {
            Iterator iter = getExternalTriggers().iterator();
            while (iter.hasNext())
            {
                TWModelObject child = (TWModelObject) iter.next();
                child.validate(validationErrors);
            }
        }
    }

    public Integer getTriggerType()
    {
        return triggerType;
    }
    public void setTriggerType(Integer triggerType)
    {
        // The old value is read before assignment so listeners receive both; every scalar setter
        // below follows this pattern.
        Integer oldValue = getTriggerType();
        this.triggerType = triggerType;
        firePropertyChange("triggerType", oldValue, triggerType);
    }
    public Boolean getMatchAll()
    {
        return matchAll;
    }
    public void setMatchAll(Boolean matchAll)
    {
        Boolean oldValue = getMatchAll();
        this.matchAll = matchAll;
        firePropertyChange("matchAll", oldValue, matchAll);
    }
    public String[] getTriggers()
    {
        return triggers;
    }
    /**
     * An index outside 0..length-1 throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public String getTriggers(int index)
    {
        return triggers[index];
    }
    public void setTriggers(String[] triggers)
    {
        // The passed array is stored as given, so later changes made by the caller to that array
        // change this object without firing an event.
        String[] oldValue = getTriggers();
        this.triggers = triggers;
        firePropertyChange("triggers", oldValue, triggers);
    }
    public void setTriggers(int index, String triggers) throws BpmnException
    {
        // A copy is taken first because the next write changes the live array in place, and the
        // event's old value must keep the earlier contents. The array length is fixed, so an index
        // at or past the length throws after the copy and before any change.
        String oldValue[] = new String[getTriggers().length];
        System.arraycopy(this.triggers, 0, oldValue, 0, this.triggers.length);

        this.triggers[index] = triggers;
        firePropertyChange("triggers", oldValue, triggers);
    }
    /**
     * Subclasses decide how children are stored and how a child is found by its id; the reconcile
     * and dependency methods depend on these four.
     */
    protected abstract List getExpressions();
    protected abstract BPDConditionExpression getExpression( BpmnObjectId objectId );
    protected abstract List getExternalTriggers();
    protected abstract BPDPreconditionExternalTrigger getExternalTrigger( BpmnObjectId objectId );
    public Integer getDocumentTriggerMode()
    {
        return documentTriggerMode;
    }
    public void setDocumentTriggerMode(Integer documentTriggerMode)
    {
        Integer oldValue = getDocumentTriggerMode();
        this.documentTriggerMode = documentTriggerMode;
        firePropertyChange("documentTriggerMode", oldValue, documentTriggerMode);
    }
    public Integer getSourceFolderReferenceType()
    {
        return sourceFolderReferenceType;
    }
    public void setSourceFolderReferenceType(Integer sourceFolderReferenceType)
    {
        Integer oldValue = getSourceFolderReferenceType();
        this.sourceFolderReferenceType = sourceFolderReferenceType;
        firePropertyChange("sourceFolderReferenceType", oldValue, sourceFolderReferenceType);
    }
    public String getSourceFolderRef()
    {
        return sourceFolderRef;
    }
    public void setSourceFolderRef(String sourceFolderRef)
    {
        String oldValue = getSourceFolderRef();
        this.sourceFolderRef = sourceFolderRef;
        firePropertyChange("sourceFolderRef", oldValue, sourceFolderRef);
    }
    public String getSourceFolderServer()
    {
        return sourceFolderServer;
    }
    public void setSourceFolderServer(String sourceFolderServer)
    {
        String oldValue = getSourceFolderServer();
        this.sourceFolderServer = sourceFolderServer;
        firePropertyChange("sourceFolderServer", oldValue, sourceFolderServer);
    }

    /** Add this object's (and its parent's) property values to the specified 
     Element. */
    public void propertiesToXML(Element element)
    {
        // Parent properties are written first, then these in a fixed order, and that order is the
        // order of the child elements in the output.
        super.propertiesToXML(element);
        triggerTypeToXML(element);
        matchAllToXML(element);
        triggersToXML(element);
        documentTriggerModeToXML(element);
        sourceFolderReferenceTypeToXML(element);
        sourceFolderRefToXML(element);
        sourceFolderServerToXML(element);
    }
    protected void triggerTypeToXML(Element parent)
    {
        // A null value writes nothing, so reading the XML back leaves that field at whatever value
        // it already had.
        Integer value = getTriggerType();
        if (value != null)
        {
            Element element = new Element("triggerType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void matchAllToXML(Element parent)
    {
        Boolean value = getMatchAll();
        if (value != null)
        {
            Element element = new Element("matchAll");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * Left to subclasses because the array needs a multi-value encoding the single-value helpers
     * here do not give.
     */
    protected abstract void triggersToXML( Element parent );

    protected void documentTriggerModeToXML(Element parent)
    {
        Integer value = getDocumentTriggerMode();
        if (value != null)
        {
            Element element = new Element("documentTriggerMode");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void sourceFolderReferenceTypeToXML(Element parent)
    {
        Integer value = getSourceFolderReferenceType();
        if (value != null)
        {
            Element element = new Element("sourceFolderReferenceType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void sourceFolderRefToXML(Element parent)
    {
        String value = getSourceFolderRef();
        if (value != null)
        {
            Element element = new Element("sourceFolderRef");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void sourceFolderServerToXML(Element parent)
    {
        String value = getSourceFolderServer();
        if (value != null)
        {
            Element element = new Element("sourceFolderServer");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }


    /** Set this object's (and its parent's) properties from the specified 
     Element object. */
    public void propertiesFromXML(Element element) throws BpmnException
    {
        // The FromXML methods assign fields directly instead of calling setters, so loading fires
        // no property change events.
        super.propertiesFromXML(element);
        triggerTypeFromXML(element);
        matchAllFromXML(element);
        triggersFromXML(element);
        documentTriggerModeFromXML(element);
        sourceFolderReferenceTypeFromXML(element);
        sourceFolderRefFromXML(element);
        sourceFolderServerFromXML(element);
    }
    protected void triggerTypeFromXML(Element element) throws BpmnException
    {
        // A missing element keeps the current value; only a present element overwrites it.
        Element child = element.getChild("triggerType");
        if (child != null)
        {
            triggerType = XMLHelper.integerFromXML(child);
        }
    }
    protected void matchAllFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("matchAll");
        if (child != null)
        {
            matchAll = XMLHelper.BooleanFromXML(child);
        }
        else
        {
            // An absent matchAll element means FALSE on load, unlike the TRUE given at
            // construction.
            matchAll = Boolean.FALSE;
        }
    }
    protected abstract void triggersFromXML( Element parent ) throws BpmnException;

    protected void documentTriggerModeFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("documentTriggerMode");
        if (child != null)
        {
            documentTriggerMode = XMLHelper.integerFromXML(child);
        }
    }
    protected void sourceFolderReferenceTypeFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("sourceFolderReferenceType");
        if (child != null)
        {
            sourceFolderReferenceType = XMLHelper.integerFromXML(child);
        }
    }
    protected void sourceFolderRefFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("sourceFolderRef");
        if (child != null)
        {
            sourceFolderRef = XMLHelper.stringFromXML(child);
        }
    }
    protected void sourceFolderServerFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("sourceFolderServer");
        if (child != null)
        {
            sourceFolderServer = XMLHelper.stringFromXML(child);
        }
    }


    /** Visit this object's (and its parent's) children using the specified 
     visitor. */
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // The parent's children are visited first, then each expression under the name
        // "expression", then each external trigger under "externalTrigger".
        super.visitChildren(visitor);
        visitExpression(visitor);
        visitExternalTrigger(visitor);
    }
    /** Visit this object's (and its parent's) children described by the
     specified Element using the specified visitor; children that are no
     longer present in the Element are removed. */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);
        visitExpression(element, visitor);
        visitExternalTrigger(element, visitor);
    }

    protected void visitExpression(BPDVisitor visitor) throws BpmnException
    {
        // The cast requires every listed expression to be a BPDConditionExpressionImpl.
        List hosts = getExpressions();
        for( int i = 0; i < hosts.size(); i ++ )
        {
            BPDConditionExpressionImpl host = (BPDConditionExpressionImpl) hosts.get(i);
            host.accept("expression", visitor);
        }
    }
    /**
     * Called when the XML holds an expression whose id matches no current child; it must build the
     * child and attach it to this object.
     */
    protected abstract BPDConditionExpressionImpl createForRestoreExpression( BPDObjectIdImpl objectId, Element element ) throws BpmnException;

    protected void visitExpression(Element element, BPDVisitor visitor)
            throws BpmnException
    {
        // Reconciles the expression list with the XML by id. Say A and B exist and the XML holds A
        // and C: A is found and updated and its id is taken out of the set, C is created and
        // visited, and B is left in the set and removed afterwards.
        Set existingIds = getIdsOfExistingObjects(getExpressions());

        List children = element.getChildren( "expression" );
        for( int i = 0; i < children.size(); i++ )
        {
            Element child = (Element) children.get( i );
            // Points the visitor at this child element so visits beneath this expression read from
            // it rather than from this object's element.
            visitor.setParentElement(child);

            // The id taken from the child element is the key used to find an existing expression.
            BPDObjectIdImpl objectId = getOrCreateObjectId( child );
            BPDConditionExpressionImpl expression = (BPDConditionExpressionImpl) getExpression( objectId );

            if ( expression != null )
            {
                // Removing the id marks the expression as still present, so the cleanup loop below
                // keeps it.
                existingIds.remove(expression.getBpmnId());
                expression.accept( child, visitor );
            }
            else
            {
                // A newly restored expression is visited with the same child element, so it is
                // filled from the XML just like an existing one.
                createForRestoreExpression( objectId, child ).accept( child, visitor );
            }
        }
        // Cleanup runs only after every XML child is handled. Each leftover id is looked up again,
        // and a null result is skipped.
        Iterator iterator = existingIds.iterator();
        while ( iterator.hasNext() )
        {
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            BPDConditionExpressionImpl bpmnObjectImpl = (BPDConditionExpressionImpl) getExpression( objectId );
            if ( bpmnObjectImpl != null )
                bpmnObjectImpl.remove();
        }

        // Restores this object's element as the visitor's parent, so the external-trigger pass
        // that follows reads from the right element.
        visitor.setParentElement(element);
    }

    protected void visitExternalTrigger(BPDVisitor visitor) throws BpmnException
    {
        List hosts = getExternalTriggers();
        for( int i = 0; i < hosts.size(); i ++ )
        {
            // Same walk as the expression visit, but the cast requires each entry to be a
            // BPDPreconditionExternalTriggerImpl.
            BPDPreconditionExternalTriggerImpl host = (BPDPreconditionExternalTriggerImpl)hosts.get(i);
            host.accept("externalTrigger", visitor);
        }
    }
    /**
     * Builds an external trigger for an XML child whose id matches no current trigger; it is the
     * counterpart of createForRestoreExpression.
     */
    protected abstract BPDPreconditionExternalTriggerImpl createForRestoreExternalTrigger( BPDObjectIdImpl objectId, Element element ) throws BpmnException;

    protected void visitExternalTrigger(Element element, BPDVisitor visitor)
            throws BpmnException
    {
        // Same id reconcile as the expression version: matched triggers are updated, unknown ones
        // are created, and triggers missing from the XML are removed.
        Set existingIds = getIdsOfExistingObjects(getExternalTriggers());

        List children = element.getChildren( "externalTrigger" );
        for( int i = 0; i < children.size(); i++ )
        {
            Element child = (Element) children.get( i );
            // Each child element becomes the visitor's parent while that trigger is visited.
            visitor.setParentElement(child);

            BPDObjectIdImpl objectId = getOrCreateObjectId( child );
            BPDPreconditionExternalTriggerImpl externalTrigger = (BPDPreconditionExternalTriggerImpl) getExternalTrigger( objectId );

            if ( externalTrigger != null )
            {
                // Taking the id out keeps this trigger out of the removal pass below.
                existingIds.remove(externalTrigger.getBpmnId());
                externalTrigger.accept( child, visitor );
            }
            else
            {
                createForRestoreExternalTrigger( objectId, child ).accept( child, visitor );
            }
        }
        Iterator iterator = existingIds.iterator();
        while ( iterator.hasNext() )
        {
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            // Leftover ids are looked up again, and only non-null triggers are removed.
            BPDPreconditionExternalTriggerImpl bpmnObjectImpl = (BPDPreconditionExternalTriggerImpl) getExternalTrigger( objectId );
            if ( bpmnObjectImpl != null )
                bpmnObjectImpl.remove();
        }

        // Resets the visitor to this object's element after the last child collection is
        // processed.
        visitor.setParentElement(element);
    }


    public Object clone() throws CloneNotSupportedException
    {
        // Validators are dropped so the copy builds fresh ones bound to itself instead of sharing
        // validators that point at this object.
        BPDPreconditionsImplAG clone = (BPDPreconditionsImplAG) super.clone();
        clone.triggerTypeValidator = null;
        clone.matchAllValidator = null;
        clone.documentTriggerModeValidator = null;
        clone.sourceFolderReferenceTypeValidator = null;
        clone.sourceFolderRefValidator = null;
        clone.sourceFolderServerValidator = null;
        // Every expression is cloned into a new list, so changes to the copy's children do not
        // reach this object; each entry must be a BPDBeanPropertiesImpl.
        ArrayList clonedExpression = new ArrayList();
        for( int i = 0; i < clone.expressions.size(); i ++ )
        {
            clonedExpression.add(((BPDBeanPropertiesImpl)clone.expressions.get(i)).clone());
        }
        clone.expressions = clonedExpression;
        // External triggers get the same element-by-element clone into a new list.
        ArrayList clonedExternalTrigger = new ArrayList();
        for( int i = 0; i < clone.externalTriggers.size(); i ++ )
        {
            clonedExternalTrigger.add(((BPDBeanPropertiesImpl)clone.externalTriggers.get(i)).clone());
        }
        clone.externalTriggers = clonedExternalTrigger;
        
        return clone;
    }

    /** Internal function used to implement find dependencies. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Each child extends the location path with its kind and object id. For location "p/" and
        // an expression whose id is x, the child searches under "p/expression:x/".
        Iterator iter = getExpressions().iterator();
        while (iter.hasNext()) {
                BPDConditionExpressionImpl o = (BPDConditionExpressionImpl) iter
                                .next();
                String newlocation = location + "expression:" + o.getBpmnId().getObjectId() + "/";
                o.internalFindDependencies(sourceId, newlocation, l);
        }
        // External triggers follow the expressions and use the "externalTrigger:" prefix, with all
        // results going into the same list.
        iter = getExternalTriggers().iterator();
        while (iter.hasNext()) {
                BPDPreconditionExternalTriggerImpl o = (BPDPreconditionExternalTriggerImpl) iter
                                .next();
                String newlocation = location + "externalTrigger:" + o.getBpmnId().getObjectId() + "/";
                o.internalFindDependencies(sourceId, newlocation, l);
        }
    }

    /** Update all ids for Reference in the specified map for external dependencies. 
     *  Return true if any external dependency containing the corresponding map key is updated or false
     * otherwise. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // The non-short-circuit | makes every child apply its updates even after one has already
        // returned true; the result is true if any child reported a change.
        boolean rc = false;
        Iterator iter = getExpressions().iterator();
        while (iter.hasNext()) {
                BPDConditionExpressionImpl o = (BPDConditionExpressionImpl) iter
                                .next();
                rc = rc | o.updateExternalDependencies(dependencyUpdates);
        }
        // External triggers are updated after the expressions, and their results are OR-ed into
        // the same flag.
        iter = getExternalTriggers().iterator();
        while (iter.hasNext()) {
                BPDPreconditionExternalTriggerImpl o = (BPDPreconditionExternalTriggerImpl) iter
                                .next();
                rc = rc | o.updateExternalDependencies(dependencyUpdates);
        }

        return rc; 
    }
}
