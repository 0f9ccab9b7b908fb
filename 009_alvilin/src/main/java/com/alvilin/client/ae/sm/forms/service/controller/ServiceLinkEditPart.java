package com.alvilin.client.ae.sm.forms.service.controller;

/**
 * Edit part of a link between two items of a service; ServiceConnectionEditPart draws its end
 * state and name label.
 */
public class ServiceLinkEditPart extends ServiceConnectionEditPart {
}
