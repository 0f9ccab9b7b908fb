/*
 * Attaches a context menu with a single Copy item to a StyledText. Each time the menu opens, the
 * item is enabled only when the text has a non-empty selection, and its icon switches between the
 * enabled and disabled workbench images. Images are created lazily, cached by symbolic name, and
 * disposed together when the text widget is disposed. createMenu must be called once to install
 * both the menu and the dispose hook.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.internal.WorkbenchImages;

public class MenuHelper
{
    private StyledText source;

    private MenuItem copyItem;
    /**
     * Maps each symbolic name to the one Image this helper created for it; this helper owns these
     * images.
     */
    private Map imagesBySymbolicName = new TreeMap();

    public MenuHelper(StyledText source) {
        this.source = source;
    }
    
    public void createMenu() {
    	source.setMenu(createContextMenu(source));
    	source.addDisposeListener(new DisposeListener() {
    		public void widgetDisposed(DisposeEvent e) {
    			dispose();
    		}
    	});
    }

    private Menu createContextMenu(Control parent)
    {
        Menu menu = new Menu(parent);
        menu.setEnabled(true);
        copyItem = new MenuItem(menu, 1048576);
        copyItem.setText("Copy");
        copyItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                source.copy();
            }
        });
        menu.addMenuListener(new MenuAdapter() {
            public void menuShown(MenuEvent event) {
                boolean haveSelection = haveNonEmptySelection();
                enableMenuAction(copyItem, haveSelection, 
                    "IMG_TOOL_COPY",
                    "IMG_TOOL_COPY_DISABLED");
            }
        });
        return menu;
    }

    /**
     * On a cache miss, the image is created from the workbench descriptor and stored, so repeated
     * menu openings reuse one image per name.
     */
    private synchronized Image getImage(String symbolicName)
    {
        Image image = (Image) imagesBySymbolicName.get(symbolicName);
        if (image == null)
        {
            image = WorkbenchImages.getImageDescriptor(symbolicName).createImage();
            imagesBySymbolicName.put(symbolicName, image);
        }
        
        return image;
    }
    
    /**
     * Disposes every cached image, then clears the map so a later getImage creates a fresh image
     * instead of returning a disposed one.
     */
    private synchronized void dispose()
    {
        Iterator it = imagesBySymbolicName.values().iterator();
        while (it.hasNext())
        {
            Image image = (Image) it.next();
            image.dispose();
        }
        
        imagesBySymbolicName.clear();
    }    
    
    private void enableMenuAction(MenuItem item, boolean enabled, 
            String enabledImageName, String disabledImageName)
    {
        item.setEnabled(enabled);
        if (enabled)
        {
            item.setImage(getImage(enabledImageName));
        }
        else
        {
            item.setImage(getImage(disabledImageName));
        }
    }   
    
    /**
     * A null or zero-length selection text both count as no selection.
     */
    private boolean haveNonEmptySelection() {
        return ! StringUtils.isEmpty(source.getSelectionText());
    }
}
