package com.alvilin.client.ae.gef.widgets;

/**
 * Interface for emitting focus and selection on currently edited GEF flow widget.
 */
public interface SelectableWidget {
    /**
     * Focus and selection are set apart, so a widget can be selected without focus.
     */
    void setFocus(boolean focus);

    void setSelected(boolean selected);
}
