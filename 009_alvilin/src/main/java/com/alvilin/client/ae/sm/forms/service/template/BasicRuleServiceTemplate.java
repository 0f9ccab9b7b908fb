/*
 * Builds a new rule-type process pre-wired as start point, one script step marked as a rule, and
 * an exit point, laid out left to right. createService gets the process from the factory, names
 * it, sets the rule type, then adds, places and links the items inside one try block. An
 * AlraNoException is passed to the plugin's handler and the process is still returned, possibly
 * only partly built.
 */
package com.alvilin.client.ae.sm.forms.service.template;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.component.common.EndState;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class BasicRuleServiceTemplate implements ServiceTemplate {

    private static final Category logger = Category.getInstance(BasicRuleServiceTemplate.class);

    public TWProcess createService() {
        TWProcess process = TWProcessFactory.getInstance().createProcess();
        process.setName( getNextAvailableName() );
        process.setProcessType(TWProcess.ServiceType.RULE.getType());
        try
        {
            TWProcessStartPoint startPoint = process.getStartPoint();
            if ( logger.isDebugEnabled() )
            {
                logger.debug( "startPoint: " + startPoint );
            }
            startPoint.getLayoutData().setX(100);
            startPoint.getLayoutData().setY(100);

            // The exit point is at x 400, right of the rule step at x 225 and the start at x 100,
            // all on about the same row.
            TWProcessItem exitPoint = process.createProcessItemForTWComponent( "ExitPoint", "End" );
            exitPoint.getLayoutData().setX(400);
            exitPoint.getLayoutData().setY(100);

            TWProcessItem rule = process.createProcessItemForTWComponent( "Script", "rule" );
            // The cast expects the Script component to yield a Script persistence object;
            // setIsRule then marks it as a rule.
            Script script = (Script) rule.getTWComponentPO();
            script.setIsRule(true);
            rule.getLayoutData().setX(225);
            rule.getLayoutData().setY(85);

            // The rule becomes the step the start link points to, so the start link's target port
            // is set only after this.
            process.setStartProcessItem(rule);
            process.getStartLink().setToPortLocation("leftCenter");

            TWProcessLink ruleToExitLink=process.createProcessLink(rule,exitPoint);
            ruleToExitLink.setToItem(exitPoint,"leftCenter");
            // The link is tied to the rule's first end state, so the Script component must have at
            // least one end state or get(0) throws.
            ruleToExitLink.setEndStateId(rule.getTWComponentEndStates().get(0).getId());
            ruleToExitLink.setName("Untitled");
        }
        catch ( AlraNoException e )
        {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException( e );
        }
        return process;
    }

    /**
     * Returns the same fixed name on every call, so each new process starts with that name.
     */
    private String getNextAvailableName() {
        return "Untitled";
    }
}
