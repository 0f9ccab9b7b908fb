/*
 * Asset record whose fields and behaviour all come from its generated base; this class adds only a
 * serial version id and a logger.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPMAssetAutoGen;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class BPMAsset extends BPMAssetAutoGen {

  private static final long serialVersionUID = -6963346060496320160L;
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");
  private static final String CLASS_NAME = BPMAsset.class.getName();
}
