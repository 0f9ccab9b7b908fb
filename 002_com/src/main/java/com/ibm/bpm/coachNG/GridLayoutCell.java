/*
 * Grid item that holds an ordered list of any base layout items.
 */
package com.ibm.bpm.coachNG;

import java.util.List;

public interface GridLayoutCell extends GridLayoutItem {

    List<BaseLayoutItem> getGridCellLayoutItems();
}
