/*
 * Builds a service holding a decision gateway whose only outgoing line is its default line. It
 * then checks that a link command from that gateway to a second script may execute. The test model
 * configuration is loaded once before any test creates process items.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.twswitch.persistence.TWSwitchDefaultCondition;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreateServiceLinkCommandTest {

    @BeforeClass
    public static void configure() throws Exception {
        BPDTestModel.configure();
    }

    @Test
    public void aDecisionGatewayWithItsDefaultLineTakesAnotherLine() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        TWProcessItem gateway = service.createProcessItemForTWComponent("Switch", "Decide");
        TWProcessItem first = service.createProcessItemForTWComponent("Script", "First");
        // Setting the end state id to the default condition's end state makes this existing line
        // the gateway's default line.
        service.createProcessLink(gateway, first).setEndStateId(TWSwitchDefaultCondition.END_STATE_ID);

        CreateServiceLinkCommand command = new CreateServiceLinkCommand();
        command.setSource(gateway);
        command.setTarget(service.createProcessItemForTWComponent("Script", "Second"));
        assertTrue(command.canExecute());
    }
}
