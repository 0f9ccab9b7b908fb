package com.ibm.scaservice.generator.util;
public class BackingArtifactsProcessor {
}
