package com.alvilin.client.ae.sm.forms.service.controller;

/**
 * Edit part of the link from the start point to the first item; it uses the connection behaviour
 * of ServiceConnectionEditPart unchanged.
 */
public class ServiceStartLinkEditPart extends ServiceConnectionEditPart {
}
