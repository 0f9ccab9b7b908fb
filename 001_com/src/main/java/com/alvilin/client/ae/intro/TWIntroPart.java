/*
 * Supplies a minimal intro part that shows one centred text label on a composite filled with the
 * system title-background gradient colour. Only createPartControl builds anything, and the label
 * it creates is the part's only state. init stores nothing, so getIntroSite returns null. The
 * property listener, memento, standby, focus and dispose methods do nothing, and getAdapter
 * returns null for every type.
 */
package com.alvilin.client.ae.intro;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;

/**
 * Intro part for the org.eclipse.ui.intro extension point.
 * 
 */
public class TWIntroPart implements IIntroPart {

    private Label label;
    
    public IIntroSite getIntroSite() {
        return null;
    }

    public void init(IIntroSite site, IMemento memento) throws PartInitException {
        
    }

    public void standbyStateChanged(boolean standby) {
        
    }

    public void saveState(IMemento memento) {
        
    }

    public void addPropertyListener(IPropertyListener listener) {
        
    }

    public void createPartControl(Composite container) {
        Composite outerContainer = new Composite(container, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        outerContainer.setLayout(gridLayout);
        
        outerContainer.setBackground(outerContainer.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
        
        label = new Label(outerContainer, SWT.CENTER);
        label.setText("WELCOME TO ECLIPSE");
        // Both grab flags let the single grid cell take all the spare space, and the centre
        // alignments place the label in the middle of that cell.
        GridData gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        gd.horizontalAlignment = GridData.CENTER;
        gd.verticalAlignment = GridData.CENTER;
        label.setLayoutData(gd);
        // The label is given the container's colour so that no different-coloured box shows around
        // the text.
        label.setBackground(outerContainer.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
    }

    public void dispose() {
        
    }

    public Image getTitleImage() {
        // The title image comes from the plugin's shared images by a constant key, rather than
        // being created here.
        return  AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_16x16);    
    }

    public String getTitle() {
        return "Lombardi AE";
    }

    public void removePropertyListener(IPropertyListener listener) {
        
    }

    public void setFocus() {
        
    }

    public Object getAdapter(Class adapter) {
        return null;
    }
}
