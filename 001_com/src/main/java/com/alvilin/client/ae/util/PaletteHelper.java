package com.alvilin.client.ae.util;

/** 
 * Helper for translating palette drawer initial states.
 */
public class PaletteHelper {
    
    /**Defines drawer initial state - open.*/
    public static final String DRAWER_INITIAL_STATE_OPEN = "open";
    
    /**Defines drawer initial state - closed.*/
    public static final String DRAWER_INITIAL_STATE_CLOSED = "closed";
    
    /**Defines drawer initial state - pinned.*/
    public static final String DRAWER_INITIAL_STATE_PINNED = "pinned";
    
    /**
     * Translates the initial state defined in string format to the palette drawer state value:
     * 0 for open, 1 for closed, 2 for pinned open.
     * <br>Defaults to open.
     * @param in A string containing one of:  "open", "closed", or "pinned"
     * @return int 0 (open), 1 (closed) or 2 (pinned open)
     */
    public static int translateInitialState(String in) {
        // Returns 0 for null or unknown input as well as for "open".
        if (DRAWER_INITIAL_STATE_OPEN.equals(in)) {
            return 0;
        } else if (DRAWER_INITIAL_STATE_CLOSED.equals(in)) {
            return 1;
        } else if (DRAWER_INITIAL_STATE_PINNED.equals(in)) {
            return 2;
        }
        return 0;
    }
}
