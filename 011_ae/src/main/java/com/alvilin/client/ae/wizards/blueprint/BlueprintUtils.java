/*
 * Two lookup tables keyed by color name. One maps each name to a number from 0 to 7; the other
 * maps it to the path of a 75x55 process icon. A static block fills both with the same eight keys,
 * default plus seven colors. Each table is constructed with default and that entry's value as
 * extra arguments.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.utility.collections.Mapper;

public class BlueprintUtils {

    //default urls for process icon
    private static final String iconProcessDefault = "bpd/activity_75x55.gif";

    private static final String iconProcessRed = "bpd/color/red_75x55.gif";

    private static final String iconProcessOrange = "bpd/color/orange_75x55.gif";

    private static final String iconProcessYellow = "bpd/color/yellow_75x55.gif";

    private static final String iconProcessGreen = "bpd/color/green_75x55.gif";

    private static final String iconProcessBlue = "bpd/color/blue_75x55.gif";

    private static final String iconProcessPurple = "bpd/color/purple_75x55.gif";

    private static final String iconProcessGray = "bpd/color/gray_75x55.gif";

    /**
     * Pairs default with 0 and red through gray with 1 through 7, in the order they are added.
     */
    public static final Mapper<String, Integer> DROP_ICON_URL_MAPPER;

    public static final Mapper<String, String> ICON_URL_MAPPER;

    static {

        // Built from the raw Mapper type and assigned to the typed field, so the compiler does not
        // check the constructor's argument types.
        DROP_ICON_URL_MAPPER = new Mapper(new Mapper.DefaultKeyProvider(), new Mapper.DefaultKeyProvider(), "default", 0);
        DROP_ICON_URL_MAPPER.add("default", 0);
        DROP_ICON_URL_MAPPER.add("red", 1);
        DROP_ICON_URL_MAPPER.add("orange", 2);
        DROP_ICON_URL_MAPPER.add("yellow", 3);
        DROP_ICON_URL_MAPPER.add("green", 4);
        DROP_ICON_URL_MAPPER.add("blue", 5);
        DROP_ICON_URL_MAPPER.add("purple", 6);
        DROP_ICON_URL_MAPPER.add("gray", 7);

        // Built the same way as the number table, with the default icon path in place of 0.
        ICON_URL_MAPPER = new Mapper(new Mapper.DefaultKeyProvider(), new Mapper.DefaultKeyProvider(), "default",
            iconProcessDefault);
        ICON_URL_MAPPER.add("default", iconProcessDefault);
        // Each color key pairs with the icon path of that color, matching the keys of the number
        // table.
        ICON_URL_MAPPER.add("red", iconProcessRed);
        ICON_URL_MAPPER.add("orange", iconProcessOrange);
        ICON_URL_MAPPER.add("yellow", iconProcessYellow);
        ICON_URL_MAPPER.add("green", iconProcessGreen);
        ICON_URL_MAPPER.add("blue", iconProcessBlue);
        ICON_URL_MAPPER.add("purple", iconProcessPurple);
        ICON_URL_MAPPER.add("gray", iconProcessGray);
    }
}
