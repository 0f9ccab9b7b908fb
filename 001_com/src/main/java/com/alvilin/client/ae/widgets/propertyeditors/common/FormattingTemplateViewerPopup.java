/*
 * Popup table listing the formatting templates from the authoring-environment configuration, each
 * shown by its label and placed at the mouse cursor when it opens.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.library.globalactions.AbstractTableViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.author.FormattingTemplateConfig;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Shell;

class FormattingTemplateViewerPopup extends AbstractTableViewerPopup {

    /**
     * Field initializers run before the constructor body, so the template array is already loaded
     * when createControls is called.
     */
    private Object[] formats = TWConfiguration.getInstance().getAuthoringEnvironment().getFormattingTemplates().getFormattingTemplate();

    public FormattingTemplateViewerPopup(Shell parent) {
        // Builds the popup before sizing and placing it, since fShell is used right after.
        createControls( parent, 0, 0 );
        setSizeConstraints(350, 460);
        setSize(210,200);
        // Opens where the mouse cursor is at construction time.
        setLocation( fShell.getDisplay().getCursorLocation() );

    }

    protected IContentProvider getContentProvider() {
        return new TWWorkbenchContentProvider() {

            public Object[] getElements( Object o ) {
                // Ignores the input object and always returns the configured template array.
                return formats;
            }

        };
    }

    protected ILabelProvider getLabelProvider() {

        return new LabelProvider() {

            public String getText( Object o ) {
                // Each element must be a FormattingTemplateConfig; any other type fails this cast.
                return ( (FormattingTemplateConfig) o ).getLabel();
            }

        };
        
    }

    protected ViewerSorter getSorter() {
        return new ViewerSorter() {

            public int compare(Viewer viewer, Object o1, Object o2) {
                // Every pair compares equal, so the sorter does not reorder the configured
                // templates.
                return 0;
            }
        };
    }
}
