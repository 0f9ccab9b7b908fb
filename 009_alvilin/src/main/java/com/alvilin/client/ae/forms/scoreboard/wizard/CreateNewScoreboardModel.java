/*
 * Holds the new scoreboard's wizard input: the base model's fields plus a layout reference exposed
 * under the property name "layoutRef". The constructor preselects the system layout named "Default
 * ScoreBoard Layout" when the repository node finds one, and otherwise leaves the reference null.
 * setLayoutRef reports each change through firePropertyChange, which is how listeners such as the
 * main page see it.
 */
package com.alvilin.client.ae.forms.scoreboard.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.Collection;

public class CreateNewScoreboardModel extends CreateNewBasicWizardModel
{
    public static final String PROPERTY_LAYOUT = "layoutRef";

    /**
     * Null means no layout is chosen, which keeps the main page incomplete.
     */
    private Reference<POType.Layout> layoutRef = null;

    public CreateNewScoreboardModel()
    {
        TWLibraryItem<POType.Layout> layoutItem = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, "Default ScoreBoard Layout");

        if( null != layoutItem )
        {
            // The preselected layout is stored as a reference from the library root.
            this.layoutRef = layoutItem.getReferenceFromRoot();
        }
    }

    protected TWPropertyValidator createNamePropertyValidator()
    {
        LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.Scoreboard);
        validator.setPropertyName("name");
        return validator;
    }

    public Reference<POType.Layout> getLayoutRef()
    {
        return layoutRef;
    }

    public void setLayoutRef( Reference<POType.Layout> layoutRef )
    {
        Reference<POType.Layout> oldLayoutRef = this.layoutRef;
        this.layoutRef = layoutRef;
        // Old and new values are both passed, so listeners see the previous layout as well as the
        // new one.
        firePropertyChange(PROPERTY_LAYOUT, oldLayoutRef, layoutRef);
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> propertyNames = super.getPropertyNames();
        // Adds to the collection returned by the base, which must therefore be modifiable.
        propertyNames.add(PROPERTY_LAYOUT);
        return propertyNames;
    }

    @Override
    public Object getPropertyValue( String propertyName )
    {
        // Only "layoutRef" is answered here; every other name goes to the base model.
        if(PROPERTY_LAYOUT.equals(propertyName))
        {
            return getLayoutRef();
        }

        return super.getPropertyValue(propertyName);
    }
}
