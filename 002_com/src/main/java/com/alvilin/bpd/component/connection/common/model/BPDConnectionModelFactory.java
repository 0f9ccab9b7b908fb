package com.alvilin.bpd.component.connection.common.model;

public class BPDConnectionModelFactory {
}
