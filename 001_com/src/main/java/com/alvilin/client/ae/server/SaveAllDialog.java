/*
 * Asks the user, in a JFace question dialog, whether to save or discard the items that are
 * currently modified.
 */
package com.alvilin.client.ae.server;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveAllDialog extends MessageDialog
{

    /**
     * These constants equal the positions of the button labels below, so the button index returned
     * by MessageDialog.open can be compared with them directly.
     */
    public static final int SAVE = 0;
    public static final int DISCARD = 1;
    public static final int CANCEL = 2;

    public SaveAllDialog(Shell parentShell)
    {
        // The final 0 makes "Save changes" the default button.
        super(parentShell, "Save modified items?", null, 
                                     "There are items currently modified.  Would you like to save these changes or discard them?",
                                     MessageDialog.QUESTION, new String[]{"Save changes", "Discard", "Cancel"}, 0);
    }
}
