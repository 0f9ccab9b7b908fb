/*
 * Checks one BPD variable used as a case property and adds a ValidationError for each rule it
 * breaks, rather than throwing. validate resolves the variable's class and rejects unresolved,
 * complex and selection types. It then checks the class name as a symbolic name. For any resolved
 * class other than the plain String class, it also looks for another case variable reference with
 * the same class and array setting, checks the string length limits, and checks the save service
 * interface of shared classes. Errors go into the caller's collection in check order, and any
 * exception ends the run with only a logged warning.
 */
package com.alvilin.bpd.extension.impl.validators;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDCaseVariableReference;
import com.alvilin.bpd.extension.impl.BPDCaseFolderImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.StringUtils;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Validates the case variable references of a BPD.
 */
public class BPDCaseVariableReferenceValidator
{
	public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2014.\n\n";
	
	/**
	 * Created with the named resource bundle, so this logger is tied to that bundle; the same
	 * instance is passed to WLELoggerUtils.getMessage for every message key below.
	 */
	private static Logger LOGGER = Logger.getLogger(BPDCaseVariableReferenceValidator.class.getName(), "WLEPIIMessages");
    
    // Maximum length of a business object name used as a case property symbolic name
    public static final int MAX_BO_NAME_LEN = 52;
    
    /**
     * Runs once when the class loads, so the logger joins the WLE logger group before any validate
     * call can log.
     */
    static
    {
        LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.WLE_LOGGER);
    }
	
	// Identifiers of the reported validation errors
	public static final String CASE_APP_DEPLOY_COMPLEX_CASE_PROPERTY = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_COMPLEX_CASE_PROPERTY";
	public static final String CASE_APP_DEPLOY_SELECTION_CASE_PROPERTY = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_SELECTION_CASE_PROPERTY";
	public static final String CASE_APP_DEPLOY_UNRESOLVED_CASE_PROPERTY = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_UNRESOLVED_CASE_PROPERTY";
	public static final String CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SYMBOLIC_NAME = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SYMBOLIC_NAME";	
	public static final String CASE_APP_DEPLOY_CASE_PROPERTY_TOO_MANY_REFERENCES = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_TOO_MANY_REFERENCES";	
	public static final String CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_UNDEFINED = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_UNDEFINED";	
	public static final String CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_EXCEEDED = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_EXCEEDED";	
    public static final String CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SAVE_SERVICE = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SAVE_SERVICE";
    public static final String CASE_APP_DEPLOY_CASE_PROPERTY_NOT_SPECIFIED = BPDCaseVariableReferenceValidator.class.getName() + ".CASE_APP_DEPLOY_CASE_PROPERTY_NOT_SPECIFIED";
		
    /**
     * Validates a case variable of a BPD.
     * @param bpd the diagram the variable belongs to.
     * @param var the variable to validate.
     * @param validationErrors where to put errors into.
     * @param caseFolder case folder holding all case variable references, used to detect duplicate types
     */
	public void validate(BPDBusinessProcessDiagramImpl bpd, BPDLocalVariable var, Collection<ValidationError> validationErrors, BPDCaseFolderImpl caseFolder) {
	  
      // Any exception from here on, such as one thrown by a lookup, is caught at the end. Errors
      // added before the failure stay in validationErrors, and the caller sees no exception.
      try
      {
    	  VersioningContext process = bpd.getVersioningContext();
    	  String projectName = ProjectFactory.getInstance().findBySnapshot(process.getSnapshotId()).getName();
    	  VersioningContext classCtx = null;
    	  TWClass busObj = null;
    	  // Resolution is quiet, and the class is then looked up in the versioning context the
    	  // reference resolved to, not in the process context. A failed lookup leaves busObj null,
    	  // which the checks below treat as unresolved.
    	  ResolvedID<POType.TWClass> ref = Reference.resolveQuietly(process, var.getClassId());
    	  classCtx = ref.getVersioningContext();
    	  busObj = TWClassFactory.getInstance().findQuietlyByPrimaryKey(classCtx, ref.getId());
    	    	  
    	  // These three checks form one else-if chain, so at most one of unresolved, complex or
    	  // selection is reported for a variable.
    	  if (null == busObj)
    	  {    		  
    		  // the referenced class can no longer be resolved
    		  String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_UNRESOLVED_CASE_PROPERTY", new Object[] {var.getName(), bpd.getDisplayName(), projectName});
    		  ValidationError verror = new ValidationError( 3, bpd, null, CASE_APP_DEPLOY_UNRESOLVED_CASE_PROPERTY, msg);
    		  validationErrors.add(verror);
    	  }
    	  else if (!busObj.isSimpleType())
    	  {
    		  String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_COMPLEX_CASE_PROPERTY", new Object[] {var.getName(), bpd.getDisplayName(), projectName, busObj.getName()});
  			  ValidationError verror = new ValidationError( 3, bpd, null, CASE_APP_DEPLOY_COMPLEX_CASE_PROPERTY, msg);
  			  validationErrors.add(verror);
    	  }
    	  else if (busObj.isBaseTypeSelection())
    	  {
    		  String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_SELECTION_CASE_PROPERTY", new Object[] {var.getName(), bpd.getDisplayName(), projectName, busObj.getName()});
    		  ValidationError verror = new ValidationError( 3, bpd, null, CASE_APP_DEPLOY_SELECTION_CASE_PROPERTY, msg);
    		  validationErrors.add(verror);
    	  }
    	  // Runs after that chain, so a complex or selection class can also get a symbolic name
    	  // error. For example, a 53 character name fails against the 52 limit, and so does any
    	  // name with a character that is not a valid JavaScript identifier character.
    	  if (busObj != null && (busObj.getName().length() > MAX_BO_NAME_LEN || !StringUtils.containsOnlyValidJavascriptIdentifierCharacters(busObj.getName()))) 
    	  {
  		    String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SYMBOLIC_NAME", new  Object[] {busObj.getName(), bpd.getDisplayName(), projectName});
	  	    ValidationError verror = new ValidationError( 3,
	               bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SYMBOLIC_NAME,
	               msg );
	  	    validationErrors.add(verror);
    	  }  
      
    	  // An unresolved class has already been reported above, and nothing further can be
    	  // checked without it.
    	  if (busObj == null)
    	  {
    		  return;
    	  }
    	  // Only the plain String class itself is caught here. A custom class whose base type is
    	  // String has another class id, so it goes on to the length checks below.
    	  if (busObj.isSimpleType() && var.getClassId().equals(ReferenceHelper.getStringClass(process)))
          {
                // a plain String case property is reported as not specified
                String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_NOT_SPECIFIED", new Object[] {var.getName()});
                ValidationError.addStandardError(validationErrors, bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_NOT_SPECIFIED, msg);
    		    return;
          }
    	  else
    	  {
   			// Now we need to get all of the BPDCaseVariableReferences in order to determine if there is more
   			// than one of the same type defined.  If so report an error
   			boolean excess = false;
   	  	    Collection<BPDCaseVariableReference> caseVariableRefs = caseFolder.getCaseVariableRefs();
   			// Copies the folder's references into a list and scans it. The loop stops at the first
   			// match, so at most one too-many-references error is added however many duplicates
   			// exist.
   			ArrayList<BPDCaseVariableReference> allCaseProperties = new ArrayList<BPDCaseVariableReference>(caseVariableRefs);
   			Iterator iter = allCaseProperties.iterator();
   			BPDCaseVariableReference curRef = null;
   			while (iter.hasNext())
   			{
   				curRef = (BPDCaseVariableReference) iter.next();
   				// The variable is skipped by identity, not equality, so its own reference in the
   				// folder never counts. Another variable matches only with the same class id and
   				// the same getArrayOf value under ==, so a list and a single value of one class do
   				// not clash.
   				if ((curRef.getVariable() != var) && (curRef.getVariable().getClassId().equals(var.getClassId()) && 
                                 curRef.getVariable().getArrayOf() == var.getArrayOf()))
   				{
    		    	excess = true;
    		    	break;
   				}
   			}
            if (excess)
   	 	    {    		    	
   	 		    String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_TOO_MANY_REFERENCES_SERVER", new Object[] {busObj.getName()});
   	 		    ValidationError verror = new ValidationError( 3 ,
   		                 bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_TOO_MANY_REFERENCES,
   		                 msg );
   	 		    validationErrors.add(verror);
   	 	    }
   			if (busObj.isBaseTypeString())
   			{
   				// Length type 1 takes the fixed length and type 2 takes the maximum length; any
   				// other type leaves maxLen at 0.
   				ValidatorConfigData vCfg =  busObj.getDefinition().getValidator().getConfigData();
   				int lType = vCfg.getLengthType();
   				int maxLen = 0;
   				if (lType == 1)
   				{
   					maxLen = vCfg.getFixedLength();
   				}
   				else if (lType == 2)
   				{
   					maxLen = vCfg.getMaxLength();
   				}
   				// A string case property needs a defined length
   			    if (lType == 0 || maxLen == 0)
   			    {
                    // Reached when the length type is 0 or yields a length of 0, which includes
                    // any type other than 1 or 2. For example, type 2 with a maximum of 0 lands
                    // here. Both string length errors are built with level 2, while every other
                    // error here uses 3.
                    String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_UNDEFINED_SERVER", new Object[] {var.getName(), busObj.getName()});
                    ValidationError verror = new ValidationError( 2 ,
                               bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_UNDEFINED,
                               msg );
                    validationErrors.add(verror);
   	    		}
   			    // and that length must not exceed 1333
   			    else if (maxLen > 1333)
                {
                    // For example, a maximum length of 2000 lands here, while exactly 1333 passes.
                    String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_EXCEEDED_SERVER", new Object[] {busObj.getName(), var.getName()});
                    ValidationError verror = new ValidationError( 2 ,
                               bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_EXCEEDED,
                               msg );
                    validationErrors.add(verror);
                 }
   		    }
    	 	// Runs for any resolved non-String class, whatever the earlier checks reported, but
    	 	// only when the class is shared and names a save service.
    	 	if (busObj.getShared() && busObj.getSaveServiceRef() != null)
    	 	{
    	 		// Validate that the save service has the expected interface: four inputs, one output
    	 		TWTreeProcessElement saveService = TWProcessFactory.findProcessElement(process, busObj.getSaveServiceRef());
    	 		List<TWTreeProcessElement.TWTreeProcessParameter> params = saveService.getParameters();
    	 		// Inputs and outputs are counted from their own lists, while the loop below
    	 		// classifies the combined parameter list.
    	 		ArrayList<TWTreeProcessElement.TWTreeProcessParameter> inVars = new ArrayList(saveService.getInputParameters());
    	 		ArrayList<TWTreeProcessElement.TWTreeProcessParameter> outVars = new ArrayList(saveService.getOutputParameters());
    	 		boolean validSaveService = true;
    	 		int inputRef = 0, i=0;
    	 		// The loop only runs when there are exactly four inputs and one output; any other
    	 		// shape is invalid at once.
    	 		if (inVars.size() != 4 || outVars.size() != 1)
    	 		{
    	 			validSaveService = false;
    	 		}
    	 		else
    	 		{
                	for (i = 0; i < params.size(); i++)
                	{   
                        TWTreeProcessElement.TWTreeProcessParameter param = params.get(i);
                        ResolvedID<POType.TWClass> refParam = Reference.resolveQuietly(saveService.getVersioningContext(), param.getClassRef());
                        TWClass pbusObj = TWClassFactory.getInstance().findQuietlyByPrimaryKey(refParam.getVersioningContext(), refParam.getId());
                        // Branch order matters. The output must resolve to a class whose id
                        // contains the first fixed id string, and it must be a list. An input is
                        // counted if it references the validated class itself and is not a list.
                        // Every other input must be a list of a class whose id contains the second
                        // fixed id string.
                        if (param.isOutput() && 
                        	(pbusObj == null || !pbusObj.getId().toString().contains("30e1b19f-b7d9-4904-b3ad-4a87c28b700c") || !param.isList()))
                        {
                        	validSaveService = false;
                        }
                        else if (param.isInput() && param.getClassRef().getTargetId().equals(busObj.getId()) && !param.isList())
                        {
                            // Counts single-value inputs of the validated class. A list input of
                            // that class falls through to the next branch and fails it unless its
                            // class id contains the second id string.
                            inputRef++;
                        }
                        else if (param.isInput() && 
                        		(pbusObj == null || !pbusObj.getId().toString().contains("f05b7a76-dc88-487e-a3e1-e8ea044bd56b") || !param.isList()))
                         {
                            validSaveService = false;
                         }
                	}
                	// Three of the four inputs must be single values of the validated class,
                	// leaving exactly one input for the list of the other class. For example,
                	// three inputs of the validated class plus that list give a count of 3 and
                	// pass.
                	if (inputRef != 3)
          	    	{
                		validSaveService = false;
          	    	}
    	 		}
                // Every failure of the shape checks is reported as one error, with no detail of
                // which parameter failed.
                if (!validSaveService)
                {
                    String msg = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SAVE_SERVICE_SERVER");
        	 		ValidationError verror = new ValidationError( 3,
                           bpd, null, CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SAVE_SERVICE, msg );
        	 		validationErrors.add(verror);
                }        	 			
    	 	}
    	  }	  
      }
      catch (Exception ex)
      {
    	  // Only the exception message is logged, at warning level, and validation of this
    	  // variable ends there.
    	  LOGGER.warning(ex.getMessage());
      }
   }

}
