/*
 * Supplies one shared factory for RefPO objects on top of AbstractLibraryPOFactory. It reports
 * POType.RefPO as the type it handles, and create and createRefPO each return a new RefPO.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class RefPOFactory extends AbstractLibraryPOFactory<POType.RefPO,RefPO> {

    private static Logger logger = Logger.getLogger(RefPOFactory.class.getName(), "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
    private static final String CLASS_NAME = RefPOFactory.class.getName();

    /**
     * Created during class initialization, after the logger is set up, and returned by
     * getInstance.
     */
    private static RefPOFactory instance = new RefPOFactory();

    protected POType.RefPO getPOType(){
        return POType.RefPO;
    }
    
    public RefPO create(){
        return new RefPO();
    }

    public RefPO createRefPO(){
        return create();
    }

    public static RefPOFactory getInstance(){
        return instance;
    }

}
