/*
 * Factory that creates empty CoachNG components, reports the CoachNG component type and uses the
 * name "Coach". That is the name CoachNG.assignDefaultValues uses to look up its DefaultLayout
 * setting.
 */
package com.alvilin.component.coachng.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class CoachNGFactory extends TWComponentPOFactoryImpl {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = CoachNGFactory.class.getName();

	@Override
	public  TWComponentPO createTWComponentPO(){
		CoachNG coachNG = new CoachNG();
		
		return coachNG;
	}

	@Override
	public POType.Component getPOType() {
		
		return POType.Component.CoachNG;
	}

	@Override
	protected String getComponentName() {
		return "Coach";
	}

}
