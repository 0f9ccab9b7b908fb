/*
 * Holds the settings of an ECM outbound connector on top of the ACM connector base: operation
 * type, server, object type selection and ID, query name, mapped-variable flag and fault
 * parameter. Each setter stores its value and then fires a property change. The overridden
 * firePropertyChange regenerates the query when a search operation that does not use a mapped
 * variable sees a change to a query-affecting property. The same properties are listed and read by
 * name, loaded from an XML element, and written back to XML. The query hooks at the end give the
 * base class the FROM source and the CMIS parameter name.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.ProcessParameter;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.acm.ACMConstants;
import com.alvilin.data.acm.ACMConstants.ECMOperationParameter;
import com.alvilin.data.acm.ACMConstants.ECMOutboundOperation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.jdom.Element;

public class ECMConnectorConfiguration extends ACMConnectorConfiguration
{

   private static final long serialVersionUID = 3232846087977816580L;
   
   private static Logger logger = Logger.getLogger(ECMConnectorConfiguration.class.getName());
      
   public final static String USE_MAPPING_SERVER = "useMappingServer";
   public final static String PROP_OPERATION_TYPE = "operationType";
   /**
    * Names whose change triggers refreshQuery; it is filled once in the static block and also
    * holds names not declared as constants here, such as searchParameters and orderOverride.
    */
   private static final Set<String> queryAffectingProperties = new HashSet<String>();      
   public final static String PROP_SERVER = "server";
   public final static String PROP_OBJECT_TYPE_SELECTION = "objectTypeSelection";
   public final static String PROP_OBJECT_TYPE_ID = "objectTypeId";
   public final static String PROP_OBJECT_QUERY_NAME = "objectQueryName";
   public final static String PROP_USE_MAPPED_VARIABLE = "useMappedVariable";
   final public static String PROP_FAULT_PARAMETER_ID = "faultParameterId";
   
   public final static String EMBEDDED_ECM_SERVER_NAME = "EMBEDDED_ECM_SERVER";
   
   public static enum ObjectTypeSelection {
      DOCUMENT,
      FOLDER;
   }
   
   /**
    * Defaults to NONE, so a fresh configuration does not take the query-refresh path in
    * firePropertyChange.
    */
   private ACMConstants.ECMOutboundOperation operationType = ECMOutboundOperation.NONE;
   private String server;
   private ObjectTypeSelection objectTypeSelection = ObjectTypeSelection.DOCUMENT;
   private String objectTypeId;
   private String objectQueryName;
   private ID<ProcessParameter> faultParameterId;
   private boolean useMappedVariable = false;
   
   static {
      queryAffectingProperties.add("searchParameters");
      queryAffectingProperties.add("matchAllSearchCriteria");
      queryAffectingProperties.add("selectParameters");
      queryAffectingProperties.add(PROP_OBJECT_TYPE_ID);
      queryAffectingProperties.add(PROP_OBJECT_QUERY_NAME);
      queryAffectingProperties.add("orderOverride");
      queryAffectingProperties.add("orderOverrideValue");
      queryAffectingProperties.add(PROP_USE_MAPPED_VARIABLE);
      queryAffectingProperties.add(PROP_OPERATION_TYPE);
   }

   public ECMConnectorConfiguration() {
   }

   public ECMOutboundOperation getOperationType() {
      return this.operationType;
   }

   public void setOperationType(String operationType) {
      // The old value is passed in string form, so listeners get the same kind of value as the new
      // string argument.
      String old = (this.operationType != null) ? this.operationType.toString() : null;
      // valueOf throws IllegalArgumentException for an unknown name, which leaves the field
      // unchanged and fires no event.
      this.operationType = ECMOutboundOperation.valueOf(operationType);
      // Fired after the assignment, so the overridden firePropertyChange sees the new operation
      // type when it decides whether to refresh the query.
      firePropertyChange(PROP_OPERATION_TYPE, old, operationType);
   }  

   public void setServer(String server) {
      String old = this.server;
      this.server = server;
      firePropertyChange(PROP_SERVER, old, server);
   }

   public String getServer() {
      return this.server;
   }

   public void setObjectTypeId(String objectTypeId) {
      String old = this.objectTypeId;
      this.objectTypeId = objectTypeId;
      firePropertyChange(PROP_OBJECT_TYPE_ID, old, objectTypeId);
   }

   public String getObjectTypeId() {
      return objectTypeId;
   }
   
   public void setObjectQueryName(String objectQueryName) {
      String old = this.objectQueryName;
      this.objectQueryName = objectQueryName;
      firePropertyChange(PROP_OBJECT_QUERY_NAME, old, objectQueryName);
   }

   public String getObjectQueryName() {
      return objectQueryName;
   }

   public void setObjectTypeSelection(String objectTypeSelection) {
      // Uses the same string-form convention as setOperationType; an unknown name throws before
      // anything changes.
      String old = (this.objectTypeSelection != null)?this.objectTypeSelection.toString():null;
      this.objectTypeSelection = ObjectTypeSelection.valueOf(objectTypeSelection); 
      firePropertyChange(PROP_OBJECT_TYPE_SELECTION, old, objectTypeSelection);
   }
   
   public ObjectTypeSelection getObjectTypeSelection() {
      return this.objectTypeSelection;
   }
   
   public void setUseMappedVariable(boolean useMappedVariable)
   {
      final boolean old = this.useMappedVariable;
      this.useMappedVariable = useMappedVariable;
      // Fired after the assignment, so turning the flag on stops this very change from refreshing
      // the query; the boolean values are autoboxed.
      firePropertyChange(PROP_USE_MAPPED_VARIABLE, old, useMappedVariable);
   }

   public boolean getUseMappedVariable()
   {
      return this.useMappedVariable;
   }

   public ID<ProcessParameter> getFaultParameterId()
   {
      return this.faultParameterId;
   }

   public void setFaultParameterId(ID<ProcessParameter> faultParameterId)
   {
      final ID oldValue = this.faultParameterId;
      this.faultParameterId = faultParameterId;
      firePropertyChange(PROP_FAULT_PARAMETER_ID, oldValue, faultParameterId);
   }

   @Override
   public Collection<String> getPropertyNames() {
      // Appends seven names to the base collection, so the base must return a modifiable
      // collection.
      Collection<String> propertyNames = super.getPropertyNames();
      propertyNames.add(PROP_SERVER);
      propertyNames.add(PROP_OBJECT_TYPE_SELECTION);
      propertyNames.add(PROP_OPERATION_TYPE);
      propertyNames.add(PROP_USE_MAPPED_VARIABLE);
      propertyNames.add(PROP_OBJECT_TYPE_ID);
      propertyNames.add(PROP_FAULT_PARAMETER_ID);
      propertyNames.add(PROP_OBJECT_QUERY_NAME);
      return propertyNames;
   }

   @Override
   public Object getPropertyValue(String propertyName) {
      // A known name returns its getter's value, with enums as constants rather than strings; any
      // other name falls through to the base class.
      if (PROP_SERVER.equals(propertyName)) {
         return getServer();
      } else if (PROP_OBJECT_TYPE_SELECTION.equals(propertyName)) {
         return getObjectTypeSelection();
      } else if (PROP_OBJECT_TYPE_ID.equals(propertyName)) {
         return getObjectTypeId();
      } else if (PROP_OPERATION_TYPE.equals(propertyName)) {
         return getOperationType();
      } else if (PROP_USE_MAPPED_VARIABLE.equals(propertyName)) {
         return getUseMappedVariable();
      } else if (PROP_FAULT_PARAMETER_ID.equals(propertyName)) {
         return getFaultParameterId();
      } else if (PROP_OBJECT_QUERY_NAME.equals(propertyName)) {
         return getObjectQueryName();
      }
      
      return super.getPropertyValue(propertyName);
   }  
   
   /**
    * Loads the persistent configuration of a activity/event data from a connector XML
    * Element.
    *
    * @param element the connector XML Element.
    */
   protected void loadFromElement(Element element) {
      // Base fields are read first; each child below is optional, and a missing child leaves the
      // field at its current value or default.
      super.loadFromElement(element);
      
      Element operationTypeElement = element.getChild(PROP_OPERATION_TYPE);
      if (operationTypeElement != null) {
         // Unlike the setter, this direct assignment fires no property change and so triggers no
         // query refresh; an unknown name throws IllegalArgumentException.
         operationType = ECMOutboundOperation.valueOf(operationTypeElement.getText());
      }

      Element serverElement = element.getChild(PROP_SERVER);
      if (serverElement != null) {
         server = serverElement.getText();
      }      

      Element objectTypeIdElement = element.getChild(PROP_OBJECT_TYPE_ID);
      if (objectTypeIdElement != null) {
         objectTypeId = objectTypeIdElement.getText();
      }

      Element objectQueryNameElement = element.getChild(PROP_OBJECT_QUERY_NAME);
      if (objectQueryNameElement != null) {
         objectQueryName = objectQueryNameElement.getText();
      }
      
      Element objectTypeElement = element.getChild(PROP_OBJECT_TYPE_SELECTION);
      if (objectTypeElement != null) {
         objectTypeSelection = ObjectTypeSelection.valueOf(objectTypeElement.getText());
      }
      
      Element useMappedVariableElement = null;
      if((useMappedVariableElement = element.getChild(PROP_USE_MAPPED_VARIABLE)) != null)
      {
         // parseBoolean gives false for any text other than a case-insensitive "true".
         this.useMappedVariable = Boolean.parseBoolean(useMappedVariableElement.getText());
      }
      
      Element faultParameterIdElement = null;
      if((faultParameterIdElement = element.getChild(PROP_FAULT_PARAMETER_ID)) != null)
      {
         this.faultParameterId = ID.fromExternalString(faultParameterIdElement.getText());
      }      
   }

   public Element toXML() throws AlraNoException {
      // Children are appended after the base content in a fixed order; a null or empty server,
      // type ID or query name is left out, so on load it stays unset.
      final Element result = super.toXML();
      if (operationType != null) {
         result.addContent(newElement(PROP_OPERATION_TYPE, operationType.toString()));
      }
      if (server != null && !"".equals(server)) {
         result.addContent(newElement(PROP_SERVER, server));
      }
      if (objectTypeSelection != null) {
         result.addContent(newElement(PROP_OBJECT_TYPE_SELECTION, objectTypeSelection.toString()));
      }
      if (objectTypeId != null && !"".equals(objectTypeId)) {
         result.addContent(newElement(PROP_OBJECT_TYPE_ID, objectTypeId));
      }
      if (objectQueryName != null && !"".equals(objectQueryName)) {
         result.addContent(newElement(PROP_OBJECT_QUERY_NAME, objectQueryName));
      }      
      // The flag is always written, as "true" or "false".
      result.addContent(newElement(PROP_USE_MAPPED_VARIABLE, new Boolean(useMappedVariable).toString()));
      
      if(faultParameterId != null && !"".equals(faultParameterId))
      {
         result.addContent(newElement(PROP_FAULT_PARAMETER_ID, ID.toExternalString(faultParameterId)));
      }
      return result;
   }

   public String toXMLString() throws AlraNoException {
      // Renames the root element to "config" before serialising.
      return XMLUtilities.getXMLAsString(toXML().setName("config"));
   }

   /**
    * @param other the other configuration to which to compare this to
    * @return returns true if the underlying objectTypeId and server name match the other's
    */
   public boolean match(ECMConnectorConfiguration other)
   {
      if (other == null) {
         return false;
      }
      final String objectTypeId = other.getObjectTypeId();
      final String serverName = other.getServer();
      // IDs match when both are null or empty, or when they are equal ignoring case; e.g. "Doc"
      // and "doc" match, null and "" match, but "doc" and null do not.
      final boolean objectIdMatch =    ((this.objectTypeId == null || this.objectTypeId.equals("")) && 
                                       (objectTypeId == null || objectTypeId.equals("")))
                                       || (objectTypeId != null && objectTypeId.equalsIgnoreCase(this.objectTypeId));
      // Server names follow the same rule.
      final boolean serverMatch =   ((server == null || server.equals("")) &&
                                    (serverName == null || serverName.equals("")))
                                    || (serverName != null && serverName.equalsIgnoreCase(server));
      return serverMatch && objectIdMatch;
   }
   
   @Override
   protected void firePropertyChange( String propName, Object oldValue, Object newValue )
   {
      super.firePropertyChange(propName, oldValue, newValue);
      // The query is regenerated only for SEARCH_OP without a mapped variable and with an object
      // type selection set, and only when the changed name is in queryAffectingProperties; e.g.
      // changing server never refreshes it.
      if (!useMappedVariable && ECMOutboundOperation.SEARCH_OP == operationType && objectTypeSelection != null && !"".equals(objectTypeSelection) )
      {
         if( queryAffectingProperties.contains(propName)) {
            refreshQuery();
         }
      }
   }

   @Override
   protected String getFromClassObject()
   {
      // A non-empty query name takes precedence as the FROM source; e.g. query name null and type
      // ID "X" returns "X".
      final String fromClause = getObjectQueryName();
      if (fromClause == null || "".equals(fromClause)) {
         return getObjectTypeId();
      }
      return fromClause;
   }

   @Override
   protected String getAdditionalSearchConditions(String operator)
   {
      // Contributes no extra search conditions.
      return null;   
   }

   @Override
   protected String getSelectClauseOverride()
   {
      // No SELECT clause override is supplied.
      return null;
   }

   @Override
   protected String getCMISQueryParmName()
   {
      // Name of the operation parameter that carries the generated CMIS query.
      return ECMOperationParameter.CMIS_QUERY.getName();
   }   
}
