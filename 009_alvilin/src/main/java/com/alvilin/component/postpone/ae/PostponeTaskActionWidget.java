package com.alvilin.component.postpone.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;

/**
 * This class implements the Postpone Task Activity Figure for a process
 * item. This class is responsible for displaying the graphical icon to
 * represent the Postpone Task within the Process canvas.
 * 
 * 
 * @see ServiceItemStepWidget ServiceItemStepWidget for more details on the
 *      interfaces and features used by this class.
 */
public class PostponeTaskActionWidget extends ServiceItemStepWidget {
    
	 /**
	  * The logger is declared but not read in this class.
	  */
	 private static final Category logger = Category.getInstance(PostponeTaskActionWidget.class);
	 
    public PostponeTaskActionWidget(PostponeTaskActionAE postponeTaskActionAE) {
        // This must be the same image path PostponeTaskActionAE.getImage returns, so the figure
        // does not change on its first refresh.
        super(postponeTaskActionAE,
                ServiceModelerPlugin.getServiceModelerPlugin()
                        .getImage("sm75/postpone_task_75x55.gif"));
    }

}
