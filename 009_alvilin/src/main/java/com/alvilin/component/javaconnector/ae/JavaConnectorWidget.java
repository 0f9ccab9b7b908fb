package com.alvilin.component.javaconnector.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.eclipse.draw2d.PositionConstants;

/**
 * This class implements the Java Connector Activity Figure for a process
 * item. This class is responsible for displaying the graphical icon to
 * represent the Java Connector within the Process canvas.
 * 
 * 
 * @see ServiceItemStepWidget ServiceItemStepWidget for more details on the
 *      interfaces and features used by this class.
 */
public class JavaConnectorWidget extends ServiceItemStepWidget {

    public JavaConnectorWidget(JavaConnectorAE javaConnectorAE) {
        super(javaConnectorAE,
                ServiceModelerPlugin.getServiceModelerPlugin()
                        .getImage("sm75/integration_point_75x55.gif"));
    }

    public void setName(String name) {
        // A null name leaves the label text unchanged rather than clearing it.
        if (name != null) {

            // Formats the text to 58 as the limit before it is set on the label.
            getNameLabel().setText(formatTextForLabel(name, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);


        }
    }
}
