/*
 * JavaConnector is a persistence object that keeps its connector setup as XML text in the
 * inherited definition property. Most callers work with that text through a
 * JavaConnectorConfiguration parsed on demand, while getDefinitionAsElement keeps a parsed JDOM
 * root cached against the text it came from. Dependency lookup and update both read the jar file
 * reference from the parsed configuration. An update writes the changed configuration back into
 * the definition as XML. The two script caches are transient and are rebuilt in readObject after
 * deserialization.
 */
package com.alvilin.component.javaconnector.persistence;

import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.javaconnector.persistence.autogen.JavaConnectorAutoGen;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class JavaConnector extends JavaConnectorAutoGen {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = JavaConnector.class.getName();
        
    /**
     * Parsed root element of the definition. It is valid only while connectorDefinitionSource
     * equals the current definition text.
     */
    private Element connectorDefinition;

    /**
     * Transient, so it is null after deserialization. The next getDefinitionAsElement call then
     * sees a mismatch and parses the text again.
     */
    private transient String connectorDefinitionSource;

    private ReflectionConnectorConfiguration config;
    private transient ScriptCache parameterMappingExpressionCache;

  /**
   * The initializer does not run on deserialization, so readObject must create this cache again.
   */
  private transient ScriptCache cachedScripts = new ScriptCache<Integer>();

  public static final String END_STATE_ID = "Out";
  /**
   * Read once, when the class loads, from the JavaConnector component's EndStateName parameter in
   * the configuration.
   */
  public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
      .getComponentByName("JavaConnector").getParameterValue("EndStateName");

  /**
   * Seeds a new connector with the XML of a default JavaConnectorConfiguration. Because
   * setDefinition fires a property change, the definition starts out marked modified.
   */
  public JavaConnector() {
    JavaConnectorConfiguration config = new JavaConnectorConfiguration();
    setDefinition(XMLUtilities.getXMLAsString(config.toXML(), false, false, true));
  }

  /**
   * Adds the jar file as a dependency at location plus "/jarFile", so the empty location from
   * getExternalDependencies gives "/jarFile". If the definition fails to parse, the error is
   * logged and only the superclass dependencies remain.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    super.internalFindDependencies(sourceId, location, dependencies);
    JavaConnectorConfiguration config = new JavaConnectorConfiguration();
    try {
      config.loadFromString(getDefinition());
    } catch (AlraNoException e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return;
    }
    if (config.getJarFileRef() != null) {
      dependencies.add(new PODependency(sourceId, location + "/jarFile", config.getJarFileRef()));
    }
  }

  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    boolean wasUpdated = super.updateExternalDependencies(dependencyUpdates);
    JavaConnectorConfiguration config = new JavaConnectorConfiguration();
    try {
      config.loadFromString(getDefinition());
    } catch (AlraNoException e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return wasUpdated;
    }	  
     // The definition is rewritten only when the map has an entry for the current jar reference.
     // The result is true if either this class or the superclass changed something.
     if(dependencyUpdates.containsKey(config.getJarFileRef())) {
      Reference newReference = dependencyUpdates.get(config.getJarFileRef());
      config.setJarFileRef(newReference);
      setDefinition(XMLUtilities.getXMLAsString(config.toXML(), false, false, true));
      wasUpdated = true;
    }
    return wasUpdated;
  }
   
	/**
	 * @see TWComponentPO#cloneTWComponentPO()
	 */
	public TWComponentPO cloneTWComponentPO() throws AlraNoException {
		// The copy shares the definition, version and modification data but gets a new GUID and no
		// javaConnectorId. Record state NEW marks it as unsaved.
		JavaConnector cloning = new JavaConnector();
		
		cloning.setVersioningContext(getVersioningContext());
		cloning.setDefinition(this.definition);;
		cloning.setGuid(GUID.generateGUID());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
	
		return cloning;
	}


  /**
   * Synchronized so the cached element and its source text are always replaced together. The
   * returned element is the cached instance itself, so changes a caller makes to it persist until
   * the definition text changes.
   */
  public synchronized Element getDefinitionAsElement() throws JDOMException, IOException {

    final String METHOD_NAME = "getDefinitionAsElement";
	if (logger.isLoggable(Level.FINE)) {
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitionAsElement(), definition = " + getDefinition());
	}
    // The parsed element is cached and parsed again whenever the definition text has changed.
    String currentDefinition = getDefinition();
    if (connectorDefinition == null || !currentDefinition.equals(connectorDefinitionSource)) {
      StringReader reader = new StringReader(currentDefinition);
      SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
      connectorDefinition = builder.build(reader).getRootElement();
      connectorDefinitionSource = currentDefinition;
    }
    return connectorDefinition;
  }

  /* (non-Javadoc)
   * @see com.alvilin.component.common.persistence.TWComponentPOImpl#requiredFieldsFilled()
   */
  public boolean requiredFieldsFilled() {
    return false;
  }

  public BigDecimal getParentType() {
    return null;
  }

  public static String getComponentName() {
    return "JavaConnector";
  }

  /**
   * Sets the definition directly, without firing a property change.
   */
  public void setDef(String def) {
    // No property change is fired, so the definition is not marked modified.
    this.definition = def;
  }
  
  public List<EndState> getEndStates() throws AlraNoException {
    // Always exactly one end state, with id "Out" and the configured label.
    return Arrays.asList(new EndState[] { new EndState(END_STATE_ID, END_STATE_LABEL) });
  }

  public ScriptCache getParameterMappingExpressionCache() {
    // Created lazily, so the cache also exists if readObject never ran.
    if (parameterMappingExpressionCache == null) {
      parameterMappingExpressionCache = new ScriptCache<Integer>();
    }
    return parameterMappingExpressionCache;
  }  

    public ScriptCache getCachedScripts()
    {
        return cachedScripts;
    }

    /**
     * Recreates the transient script caches after deserialization.
     * @param ois
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      // The default fields must be restored before the transient caches are recreated.
      ois.defaultReadObject();
      cachedScripts = new ScriptCache<Integer>();
      parameterMappingExpressionCache = new ScriptCache<Integer>();
    }
    
    public JavaConnectorConfiguration loadConnectorConfig() throws AlraNoException {
     // Each call parses the definition into a new configuration object, and a parse failure
     // surfaces as AlraNoException.
     JavaConnectorConfiguration config = new JavaConnectorConfiguration();
     config.loadFromString(getDefinition());
     return config;
   }

}
