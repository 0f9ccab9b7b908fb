/*
 * Refreshes a chart display image whenever the displayed model object's layoutRef property
 * changes. setObjectData moves a single listener from the previous object to the new one, and that
 * listener queues updateImage on the SWT display thread.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.common.editors.ChartDisplayEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * The Chart layout image display editor.
 *
 */
public class ChartLayoutImageDisplayEditor extends ChartDisplayEditor
{
    private static final Logger logger = Logger.getLogger(ChartLayoutImageDisplayEditor.class);

    /**
     * The object the listener is currently attached to, kept so it can be detached on the next
     * setObjectData call.
     */
    private TWModelObject data;

    private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
    {

		/**
         * Listen on data for the layoutRef property changing.
         * @param evt
         */
		@Override
		public void propertyChange(PropertyChangeEvent evt)
        {
            if (evt.getPropertyName().equals("layoutRef"))
            {
                // asyncExec queues updateImage on the display thread and returns at once, since
                // the change event may arrive on another thread and widgets may only be touched on
                // the display thread.
                Display.getDefault().asyncExec(new Runnable()
                {
					@Override
					@UIThread
                    public void run()
                    {
                        updateImage();
                    }
                });
            }
        }
    };

/**
     * Listen on data for changes to the layoutRef property.
     */
    @Override
    protected void setObjectData(Object data)
    {
        // Detach before switching so changes to the old object no longer refresh this image.
        if (this.data != null)
        {
            this.data.removePropertyChangeListener(propertyChangeListener);
        }
        super.setObjectData(data);
        if (data instanceof TWModelObject)
        {
            this.data = (TWModelObject)data;
            if (this.data != null)
            {
                this.data.addPropertyChangeListener(propertyChangeListener);
            }
        }
    }

}
