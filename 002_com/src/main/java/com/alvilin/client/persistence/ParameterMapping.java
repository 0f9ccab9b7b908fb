package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ParameterMappingAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableFaultParameterMapping;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * A single class serves as the input, output and fault mapping for process parameters.
 */
public class ParameterMapping extends ParameterMappingAutoGen implements
      TWCallableInputParameterMapping<POType.ProcessParameter>,
      TWCallableOutputParameterMapping<POType.ProcessParameter>,
      TWCallableFaultParameterMapping<POType.ProcessParameter> {

  private static Logger logger =  Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = ParameterMapping.class.getName();
  
  
  public ParameterMapping()
  {
  }

  public ParameterMapping(ParameterMappingParent parent)
  {
    super(parent);
  }

  @Override
  public void setParent(ParameterMappingParent parent)
  {
    super.setParent(parent);
    // set the type in sync with the parent (cannot set the parent type when
    // creating the object since the parent was not set at that time)
    setParentType(parent == null ? null : parent.getParentType());
  }

  /**
   * Code 4 is not defined among these constants.
   */
  public static final BigDecimal TYPE_SUBPROCESS = BigDecimal.valueOf(1);
  public static final BigDecimal TYPE_TASK_SENDER = BigDecimal.valueOf(2);
  public static final BigDecimal TYPE_UCA = BigDecimal.valueOf(3);
  public static final BigDecimal TYPE_INVOKE_UCA = BigDecimal.valueOf(5);
  public static final BigDecimal TYPE_BPD_FLOW_OBJECT = BigDecimal.valueOf(6);
  public static final BigDecimal TYPE_BPD_EVENT = BigDecimal.valueOf(7);
  public static final BigDecimal TYPE_SERVICE_END_ERROR = BigDecimal.valueOf(8);

  /**
   * Only SubProcess, TaskSender and InvokeUca have names. TYPE_UCA, the BPD types and
   * TYPE_SERVICE_END_ERROR all throw AlraNoRuntimeException, and so does a scale-different
   * value such as 1.0 for SubProcess. A null type throws NullPointerException.
   */
  public static String getTWComponentNameForType(BigDecimal type) {
    if (type.equals(TYPE_SUBPROCESS)) {
      return "SubProcess";
    }
    if (type.equals(TYPE_TASK_SENDER)) {
      return "TaskSender";
    }
    if (type.equals(TYPE_INVOKE_UCA)) {
      return "InvokeUca";
    }
    throw new AlraNoRuntimeException("client.persistence.ParameterMapping.invalid_type_value", new String[] {type.toString()});
  }
  
  /**
   * Determine the parameter mapping with the specified process parmater id
   * from the given list of mappings, or return <code>null</code> if not found.
   * 
   * @param mappings mappings to search through, which must not be before images
   * @param processParameterId process parameter to search for
   * @return mapping, or <code>null</code> if not found 
   */
  public static ParameterMapping getParameterMappingByProcessParameterId(List mappings,
                                                                         ID<POType.ProcessParameter> processParameterId)
  {
    // Returns the first match only. If two mappings share a parameter id, the later one is never
    // found. Every element of the list must be a ParameterMapping, or the cast fails.
    for (Iterator iterator = mappings.iterator(); iterator.hasNext();)
    {
      ParameterMapping current = (ParameterMapping)iterator.next();
      // The parameter id must not be null, or equals throws NullPointerException.
      if (processParameterId.equals(current.getParameterId()))
      {
        return current;
      }
    }
    return null;
  }

  /**
   * 
   * @param elements XML element list (defaults), which must not be before images
   * @param parameterMappings      list of mappings in the new version
   * @param exportImportContext
   * @throws ExportImportException
   */
  public static void overlayParameterMappings(List elements,
                                              List parameterMappings,
                                              ExportImportContext exportImportContext)
    throws ExportImportException
  {
    // The XML elements drive this loop. Mappings that have no matching element are left unchanged,
    // and elements that have no matching mapping are skipped.
    String METHOD_NAME = "overlayParameterMappings";
    ID<POType.ProcessParameter> processParameterId; 
    ParameterMapping currentMapping; 
    for (Iterator iterator = elements.iterator(); iterator.hasNext();)
    {
      Element currentElement = (Element)iterator.next();
      // Each element is expected to hold a processParameterId child. The resolved id is used as
      // the key for the lookup that follows.
      processParameterId = ExportImportUtil.getID(POType.ProcessParameter,ExportImportUtil.getChildElement(currentElement,"processParameterId")); 
      currentMapping = getParameterMappingByProcessParameterId(parameterMappings,processParameterId);
      
      // The guard keeps the toXMLString call and the string building out of the normal path when
      // FINE logging is off.
      if ( logger.isLoggable(Level.FINE) ) {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processParameterId = " + processParameterId);
        if (currentMapping != null) {
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "currentMapping = " + currentMapping.toXMLString());
        } else {
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "currentMapping = null");          
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "all mappings = " + parameterMappings);
        }
      }
      
      // overlay may find nothing associated with the process parameter id
      // so may return null
      if (currentMapping != null)
        currentMapping.overlay(currentElement,exportImportContext);
    }
  }

  /**
   * Matches by id alone, and returns the first parameter whose id is equal.
   */
  public static ParameterIface findProcessParameter(List subProcessParameters, ID<POType.ProcessParameter> mapToProcessParameterId) {
    for(Iterator it=subProcessParameters.iterator(); it.hasNext();) {
      ParameterIface subProcessParameter=(ParameterIface)it.next();
      if(mapToProcessParameterId.equals(subProcessParameter.getId())) {
        return subProcessParameter;
      }
    }
    return null;
  }
  
  /**
   * Both the name and the parameter type must match. For example, an input and an output that
   * share the name "x" are told apart by codes 1 and 2.
   */
  private static ParameterIface findProcessParameter(List subProcessParameters, String mapToProcParmName, BigDecimal parameterType) {
    for(Iterator it=subProcessParameters.iterator(); it.hasNext();) {
      ParameterIface subProcessParameter=(ParameterIface)it.next();
      if(mapToProcParmName.equals(subProcessParameter.getName()) && parameterType.equals(subProcessParameter.getParameterType())) {
        return subProcessParameter;
      }
    }
    return null;
  }

  // TWCallableInputParameterMapping, TWCallableOutputParameterMapping,
  // TWCallableFaultParameterMapping methods

  public ID<POType.ProcessParameter> getParameterId() {
    return getProcessParameterId();
  }
  
  public void setParameterId(ID<POType.ProcessParameter> id) {
    setProcessParameterId(id);
  }
  
  public Reference<POType.TWClass> getTWClassRef() {
    return getClassRef();
  }
  
  public void setTWClassRef(Reference<POType.TWClass> ref) {
    setClassRef(ref);
  }
  
  public boolean isList() {
    return getIsList();
  }
  
  public void setList(boolean isList) {
    setIsList(isList);
  }
  
  /**
   * Unlike isList, this has no matching setter here.
   */
  public boolean isUseDefault() {
    return getUseDefault();
  }
}
