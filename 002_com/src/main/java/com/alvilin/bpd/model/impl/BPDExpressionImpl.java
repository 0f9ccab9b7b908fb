package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewExpression;

public class BPDExpressionImpl extends BPDBeanPropertiesWithIdImpl implements BPDViewExpression {
}
