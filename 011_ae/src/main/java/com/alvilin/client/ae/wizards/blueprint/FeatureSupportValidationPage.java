/*
 * Shows a wizard page that checks a Blueprint subscription's export by calling publish on the
 * model's Blueprint manager, then reads the JSON reply. Each time the page is shown, it runs the
 * check on the calling thread and reports an error, a warning list or success. Only a reply with
 * status other than "error" and an empty warnings array allows Next. Warnings fill a table, one
 * row per record, with a level icon in column 0 and the text in column 1, and the rows are cleared
 * when the page is hidden. Every change of the flip flag immediately refreshes the container's
 * buttons.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.gartaro.oss.json.JSONArray;
import com.gartaro.oss.json.JSONObject;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.data.blueprint.BlueprintSession;

import java.text.MessageFormat;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class FeatureSupportValidationPage extends WizardPage
{

    public final static String PAGE_NAME = "Validation";

    /**
     * JSON keys and the error status value read from the publish reply.
     */
    private static final String STATUS = "status";
    private static final String ERROR = "error";
    private static final String MESSAGE = "message";
    private static final String WARNINGS = "warnings";
    private static final String WARNING_LEVEL = "level";

    private Table table;
    private boolean canFlip = false;
    public static final int TEXT_MARGIN = 2;

    protected FeatureSupportValidationPage()
    {
        super(PAGE_NAME);
    }

    public void createControl(Composite parent)
    {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(new FillLayout());
        table = new Table(root, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        // Column 0 is a narrow 20-pixel icon column and column 1 holds the warning text;
        // handleResult writes to these two indexes.
        TableColumn col1 = new TableColumn(table, SWT.NONE);
        col1.setWidth(20);
        new TableColumn(table, SWT.NONE);
        setControl(root);
        root.pack();

    }

    @Override
    public boolean canFlipToNextPage()
    {
        return canFlip;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The flag is reset first, so a success from an earlier visit cannot carry over while the
        // new check runs or after the page is hidden.
        setCanFlip(false);
        if (visible)
        {
            setMessage("Validation started...", WizardPage.INFORMATION);
            validate();
        }
        else
        {
            // Clearing rows on hide keeps a later visit from stacking new warnings under old ones.
            table.removeAll();
            setMessage(null);
        }
        super.setVisible(visible);
    }

    private SyncBlueprintSubscriptionModel getWizardModel()
    {
        return (SyncBlueprintSubscriptionModel) ((TWWizard) getWizard()).getTWModelObject();
    }

    @Override
    public String getDescription()
    {
        return "Wizard will validate BPD export format";
    }

    @Override
    public String getTitle()
    {
        return "BPD validation";
    }

    private void validate()
    {
        String result = null;
        try
        {
            SyncBlueprintSubscriptionModel model = getWizardModel();
            BlueprintSession blueprintSession = model.getBlueprintSession();
            blueprintSession.setAttribute("iconUrlMapper", BlueprintUtils.ICON_URL_MAPPER);
            blueprintSession.setAttribute("dropIconUrlMapper", BlueprintUtils.DROP_ICON_URL_MAPPER);       
            BlueprintSubscription subscription = model.getBlueprintSubscription();
            // Publishes for the stored subscription id and versioning context and returns the
            // reply as a JSON string.
            result = model.getBlueprintManager().publish(blueprintSession, subscription.getVersioningContext(),
                                                         subscription.getId(), null, false);
        }
        catch (Exception e)
        {
            setCanFlip(false);
            setMessage(e.getMessage(), WizardPage.ERROR);
        }
        // Runs even after a caught exception, with result still null, so the reply handler decides
        // the final message.
        handleResult(result);
    }

    @SuppressWarnings("unchecked")
    public void handleResult(String data)
    {
        try
        {
            JSONObject response = JSONObject.fromString(data);

            // A null parse result is reported as a general validation error.
            if (response == null)
            {
                setCanFlip(false);
                setMessage("Error running Blueprint validation!", WizardPage.ERROR);
            }
            else
            {
                String status = response.getString(STATUS);

                if (ERROR.equals(status))
                {
                    setCanFlip(false);
                    // For example, a reply with status "error" and message "Bad gateway" shows
                    // "Blueprint validation failed: Bad gateway". "Unknown reason." is passed as
                    // the fallback for the message.
                    setMessage(MessageFormat.format("Blueprint validation failed: {0}",
                                                    response.getString(MESSAGE, "Unknown reason.")), WizardPage.ERROR);
                }
                else
                {
                    JSONArray warnings = response.getJSONArray(WARNINGS);

                    if (warnings.length() > 0)
                    {
                        // Warnings of any level, even INFO, block Next; only a reply with zero
                        // warnings lets the user go on.
                        setCanFlip(false);
                        setMessage("Blueprint validation finished with warnings.",
                                                        WARNING);
                        for (int i = 0; i < warnings.length(); i++)
                        {
                            JSONObject record = warnings.getJSONObject(i);
                            String level = record.getString(WARNING_LEVEL);
                            String message = record.getString(MESSAGE);

                            TableItem item = new TableItem(table, SWT.NONE);
                            // Levels other than INFO, WARNING or ERROR get no icon, because
                            // getLevelIcon returns null.
                            item.setImage(0, getLevelIcon(level));
                            item.setText(1, message);
                           
                        }
                        // Widens the message column to fit the longest warning text.
                        table.getColumn(1).pack();
                    }
                    else
                    {
                        setMessage("Blueprint validation finished successfully.");
                        setCanFlip(true);

                    }
                }
            }
        }
        catch (Exception e)
        {
            setCanFlip(false);
            setMessage("Blueprint server error: " + e.getMessage(), WizardPage.ERROR);
        }
    }


    public Image getLevelIcon(String level)
    {
        // Maps the level text to the workbench's shared info, warning or error task icons; the
        // comparison is case-sensitive.
        ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
        if ("INFO".equals(level))
        {
            return images.getImage(ISharedImages.IMG_OBJS_INFO_TSK);
        }
        else if ("WARNING".equals(level))
        {
            return images.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
        }
        else if ("ERROR".equals(level))
        {
            return images.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
        }
        else
        {
            return null;
        }
    }

    private void setCanFlip(boolean canFlip)
    {
        this.canFlip = canFlip;
        // Buttons are refreshed at once so the Next button follows the new flag.
        getContainer().updateButtons();
    }

}
