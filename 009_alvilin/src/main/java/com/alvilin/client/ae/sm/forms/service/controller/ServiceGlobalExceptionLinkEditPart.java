/*
 * Edit part for global exception links; all behavior comes from ServiceConnectionEditPart.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import org.apache.log4j.Category;

public class ServiceGlobalExceptionLinkEditPart extends ServiceConnectionEditPart {
    private static final Category logger = Category.getInstance(ServiceGlobalExceptionLinkEditPart.class);
}
