/*
 * Runs every validator returned by ValidateUtil.getValidators against a business process diagram,
 * adding their findings to the caller's error collection. The logger traces entry and exit.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.metadata.validator.AbstractValidator;
import com.alvilin.bpd.model.metadata.validator.ValidateUtil;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Validates Business Process Diagram Metadata
 *
 */
public class BPDProcessMetadataValidator  {
  
  private Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  
  private List<AbstractValidator> validators = null;
    
  
  public void validate(TWModelObject model, Collection<ValidationError> validationErrors) {
    // The cast expects a BPDBusinessProcessDiagramImpl; any other model throws ClassCastException
    // before entry is logged.
    BPDBusinessProcessDiagramImpl bpdProcess = (BPDBusinessProcessDiagramImpl) model;
    
    logger.entering(BPDProcessMetadataValidator.class.getName(),"validate");
    
    executeValidates(bpdProcess,validationErrors);
    
    logger.exiting(BPDProcessMetadataValidator.class.getName(),"validate");
    
  }
  
  
  private void executeValidates(BPDBusinessProcessDiagramImpl bpdProcess, Collection<ValidationError> validationErrors)
  {
    try {
      // The list is fetched again on every call and kept in the field. A failing validator is
      // logged and skipped so the rest still run. A failure while fetching the list logs one
      // warning and runs none.
      validators = ValidateUtil.getValidators();
      for (AbstractValidator validator : validators) {
        try {
          validator.validate(bpdProcess, validationErrors);
        } catch (Exception e) {
          logger.warning(e.getMessage());
          logger.warning(e.toString());
        }
      }
    } catch (Exception e) {      
      logger.warning(e.getMessage());
    }    
  }
   
}
