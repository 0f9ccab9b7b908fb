/*
 * Grid item that holds nested grid items, so cells and containers can nest.
 */
package com.ibm.bpm.coachNG;

import java.util.List;

public interface GridLayoutContainer extends GridLayoutItem {

    List<GridLayoutItem> getGridContainerLayoutItems();
}
