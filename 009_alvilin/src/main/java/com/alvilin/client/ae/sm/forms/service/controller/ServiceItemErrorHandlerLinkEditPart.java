package com.alvilin.client.ae.sm.forms.service.controller;

/**
 * Edit part of the link from an error handler attached to an item to the item that handles the
 * error; it uses the connection behaviour of ServiceConnectionEditPart unchanged.
 */
public class ServiceItemErrorHandlerLinkEditPart extends ServiceConnectionEditPart {
}
