/*
 * Chooses the coach variant for a process item by comparing the coach's layout reference with the
 * repository's coach designer layout. The configuration passed in is ignored.
 */
package com.alvilin.component.coach.ae;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class CoachAEFactory extends ServiceItemAEFactory {

    private static final Category logger = Category.getInstance(CoachAEFactory.class);

    public CoachAEFactory(){
    }

    public void setConfig(ProcessItemComponentAEFactoryConfig config){
    }

    public ServiceItemAE createAE(TWProcessItem processItem) {
        // Looked up again on every call.
        TWLibraryItem cdlayout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout,SMConstants.COACH_DESIGNER_LAYOUT_NAME);

        Coach coach = (Coach) processItem.getTWComponentPO();
        // A match gives COACH. If the layout item is missing, the coach has no layout ref, or the
        // refs differ, the result is COACH_V1. For example, a null layout ref falls through to the
        // v1 image.
        if(cdlayout != null && coach.getLayoutRef() != null &&
           coach.getLayoutRef().equals(cdlayout.getReferenceFromRoot()))
          return new CoachAE(CoachAE.COACH);
        else
            return new CoachAE(CoachAE.COACH_V1);
    }

}
