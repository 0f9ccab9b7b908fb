/*
 * Starts a task for a user after working out that user's password, then calls commandCompleted.
 * The password comes from the ServiceLocator default when the user name matches the default user.
 * Otherwise it comes from the password stored in the AE preferences. Failing both, the user is
 * asked for it in a masked input dialog. A prompted password is stored if a remembered "always"
 * choice says so, or if the user answers Yes in a dialog. The task is then started through
 * InfoPathControl when the summary has an attached form reference, and through BrowserControl
 * otherwise.
 */
package com.alvilin.client.ae.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.AEPreferences;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.util.InfoPathControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.TaskSummary;

import java.math.BigDecimal;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RunBPDTaskCommand extends TWCommand
{
    /**
     * Preference key holding the remembered store decision; "always" and "never" are the only
     * values read here.
     */
    public static final String USER_PASSWORD_PREFERENCE_PROPERTY = "tw.runtaskjob.save.passwords";

    private final TaskSummary summary;
    private final boolean debug;
    private final String userName;

    public RunBPDTaskCommand( TaskSummary summary, boolean debug, String userName )
    {
        this.summary = summary;
        this.debug = debug;
        this.userName = userName;
    }

    public void execute()
    {
        String password = null;
        IPreferenceStore prefStore = AEPlugin.getAEPlugin().getPreferenceStore();
        AEPreferences prefs = AEPlugin.getAEPlugin().getAEPreferences();
       
        // The configuration flag decides how names are compared: with it set, "Admin" matches a
        // default user "admin"; without it, only an exact match uses the default password.
        if( TWConfiguration.getInstance().getCommon().isCaseInsensitiveSecurityCache() ) {
            if( userName.equalsIgnoreCase( ServiceLocator.getDefaultUser() ) ) {
                password = ServiceLocator.getDefaultPassword();
            }
        } else {
            if( userName.equals( ServiceLocator.getDefaultUser() ) ) {
                password = ServiceLocator.getDefaultPassword();
            }
        }
        
        // Applies both when the name does not match and when the default password itself is null.
        if( password == null ) {
            password = prefs.getPassword( userName );
        }
        if( password == null )
        {
            Display display = PlatformUI.getWorkbench().getDisplay();
            Shell shell = new Shell( display );
            // No initial value and no validator, so an empty entry is accepted as the password.
            InputDialog id = new InputDialog( shell,
                    "Enter Password for " + userName,
                    "In order to run this task, the password for '" + userName + "' is needed.", null, null )
            {
                @Override
                protected Control createDialogArea( Composite parent )
                {
                    Control ctrl = super.createDialogArea( parent );
                    // Masks typed characters; getText() only has a widget once
                    // super.createDialogArea has built the dialog area.
                    getText().setEchoChar( '*' );
                    return ctrl;
                }
            };
            // Cancelling ends the command here, so no task starts and commandCompleted is not
            // called.
            if( id.open() == IDialogConstants.CANCEL_ID )
            {
                return;
            }
            password = id.getValue();

            // Three states: null means undecided and leads to asking the user, while true or false
            // come from the saved preference.
            Boolean shouldStorePassword = null;
            if( prefStore.getString( USER_PASSWORD_PREFERENCE_PROPERTY ) != null )
            {
                String pref = prefStore.getString( USER_PASSWORD_PREFERENCE_PROPERTY );
                if( pref != null )
                {
                    // Any other value, such as the empty string IPreferenceStore returns for an
                    // unset key, leaves the decision open.
                    if( pref.equals( "always" ) )
                    {
                        shouldStorePassword = true;
                    }
                    else if( pref.equals( "never" ) )
                    {
                        shouldStorePassword = false;
                    }
                }
            }

            if( shouldStorePassword == null )
            {
                // If the toggle is ticked, the dialog writes "always" for Yes or "never" for No
                // under the key, so later prompts skip this question.
                MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion( shell, "Remember password",
                        "WebSphere Lombardi Edition can store the password encrypted and enable you not to have to "
                                + "type it in again. Do you want to do this for '" + userName + "'?", "Remember decision?", false,
                        prefStore, USER_PASSWORD_PREFERENCE_PROPERTY );
                if( md.getReturnCode() == IDialogConstants.YES_ID )
                {
                    shouldStorePassword = true;
                }
                else
                {
                    shouldStorePassword = false;
                }
            }
            // Never null here, because every path above assigns true or false before the unboxing.
            if( shouldStorePassword )
            {
                prefs.storePassword( userName, password );
            }
        }

        // The attached-form route does not pass the debug flag; only the browser route uses it.
        if( summary.getAttachedFormRef() != null )
        {
            InfoPathControl.startTask( new BigDecimal( summary.getId() ), userName, password, summary.getAttachedFormRef() );
        }
        else
        {
            BrowserControl.startTask( new BigDecimal( summary.getId() ), userName, password, debug );
        }

        commandCompleted();
    }
}
