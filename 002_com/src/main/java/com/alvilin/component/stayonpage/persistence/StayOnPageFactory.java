/*
 * Factory that registers the StayOnPage component under the name "StayOnPage" and its component PO
 * type. It builds each new record as a fresh StayOnPage, whose guid is already set when it is
 * constructed.
 */
package com.alvilin.component.stayonpage.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;

/**
 * Factory to support creation of the StayOnPage component.
 */
public class StayOnPageFactory extends TWComponentPOFactoryImpl {

    @Override
    protected String getComponentName() {
        return "StayOnPage";
    }

    @Override
    public TWComponentPO createTWComponentPO() {
        return new StayOnPage();
    }

    @Override
    public POType.Component getPOType() {
        return POType.Component.StayOnPage;
    }
}
