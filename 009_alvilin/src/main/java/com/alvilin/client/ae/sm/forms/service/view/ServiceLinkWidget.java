package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.FadeablePolygonDecoration;
import com.alvilin.client.ae.gef.widgets.TWConnectionWidget;

import org.apache.log4j.Category;

/**a connection line between service elements, with a fadeable arrowhead at the target
 *
 */
public class ServiceLinkWidget extends TWConnectionWidget {
    private static final Category logger = Category.getInstance(ServiceLinkWidget.class);

    public ServiceLinkWidget() {
        // The arrowhead fades together with the line.
        setTargetDecoration(new FadeablePolygonDecoration());
    }

}
