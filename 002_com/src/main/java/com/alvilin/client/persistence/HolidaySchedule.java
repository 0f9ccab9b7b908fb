/*
 * Gives the generated holiday schedule type a readable toString, built from the inherited name and
 * holidayList fields.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.HolidayScheduleAutoGen;

public class HolidaySchedule extends HolidayScheduleAutoGen
{
    private static final String COPYRIGHT = "(C) Copyright Sample Vendor 2010, 2012.";

    private static final long serialVersionUID = 1L;

    public static String DEFAULT_US_HOLIDAY = "default US holiday";

    public static String EMPTY_HOLIDAY = "empty holiday";

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        // String concatenation prints a null name or list as null rather than throwing.
        return "Holiday: name = " + name + " ; Days = " + holidayList;

     }

}
