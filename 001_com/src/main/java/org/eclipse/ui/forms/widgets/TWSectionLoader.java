/*
 * Creates a Section through the given form toolkit, then sets its GAP field to zero.
 */
package org.eclipse.ui.forms.widgets;

import org.eclipse.swt.widgets.Composite;

public class TWSectionLoader
{

    public static Section createTWSection(Composite parent, int style, FormToolkit toolkit)
    {
        Section rc = toolkit.createSection(parent, style);
        rc.GAP = 0;
        return rc;
    }

}
