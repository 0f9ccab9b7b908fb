/*
 * Singleton factory for the unversioned time periods; create() returns a new TimePeriod with no
 * id, and the private constructor leaves the static instance as the only one the class makes.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for the working periods of time schedules.
 */
public class TimePeriodFactory extends AbstractUnversionedPOFactory<POType.TimePeriod, TimePeriod> {

    private static final TimePeriodFactory instance = new TimePeriodFactory();

    private TimePeriodFactory() {
    }

    public static TimePeriodFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.TimePeriod getPOType() {
        return POType.TimePeriod;
    }

    @Override
    public TimePeriod create() {
        return new TimePeriod();
    }
}
