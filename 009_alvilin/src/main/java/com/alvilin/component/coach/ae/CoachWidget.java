/*
 * A figure for coach steps that only passes the coach edit part and its image to
 * ServiceItemStepWidget.
 */
package com.alvilin.component.coach.ae;

import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;
import org.eclipse.swt.graphics.Image;

public class CoachWidget extends ServiceItemStepWidget {

    private static final Category logger = Category.getInstance(CoachWidget.class);

    public CoachWidget(CoachAE coach, Image coachImage) {
      super(coach,coachImage);
    }
}
