package com.alvilin.bpd.component;

public class BPDComponentException {
}
