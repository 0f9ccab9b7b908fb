package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public class TaskRoutingPolicyRuleImpl extends BPDBeanPropertiesWithIdImpl {
}
