/*
 * Editor form of an expression: a runtime expression whose property changes can be listened to.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDExpression;

public interface BPDViewExpression extends BPDViewBeanProperties, BPDExpression {
}
