/*
 * Creates a scoreboard from the wizard's model. There is one page. performFinish builds the
 * scoreboard with the model's name and layout, then saves and opens it. propertyChange copies
 * "layoutRef" events into the model before the base handling runs.
 */
package com.alvilin.client.ae.forms.scoreboard.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class CreateNewScoreboardWizard extends CreateNewBasicWizard
{
    @SuppressWarnings("unused")
    private final static Logger logger = Logger.getLogger(CreateNewScoreboardWizard.class);

    public CreateNewScoreboardWizard()
    {
        // The model is created once per wizard and shared with the page through getModel.
        super(new CreateNewScoreboardModel());
    }

    public void addPages()
    {
        addPage(new CreateNewScoreboardMainPage());
    }

    /**
     * Upon finish, persist and open the new scoreboard
     *
     * {@inheritDoc}
     */
    public boolean performFinish()
    {

        CreateNewScoreboardModel model = (CreateNewScoreboardModel) getModel();

        Scoreboard scoreboard = ScoreboardFactory.getInstance().createScoreboard(true);
        scoreboard.setName(model.getName());
        // The layout may be null if the default layout was not found and none was chosen, since
        // only the page's completeness check guards against it.
        scoreboard.setLayoutRef(model.getLayoutRef());

        saveAndOpen((AbstractLibraryPO) scoreboard);

        // Returning true tells the JFace wizard that finishing succeeded, so the dialog closes.
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "layoutRef" events update the model here; other names go to the base unchanged.
        if(CreateNewScoreboardModel.PROPERTY_LAYOUT.equals(evt.getPropertyName()))
        {
            Reference<POType.Layout> layoutRef = (Reference<POType.Layout>) evt.getNewValue();

            ((CreateNewScoreboardModel)getModel()).setLayoutRef(layoutRef);
        }

        // The base handling runs after the model update, so it sees the new layout already stored.
        super.propertyChange(evt);
    }
}
