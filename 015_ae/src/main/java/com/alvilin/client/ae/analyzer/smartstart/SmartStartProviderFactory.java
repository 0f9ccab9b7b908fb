package com.alvilin.client.ae.analyzer.smartstart;

/**
 * Creates and returns new instances of SmartStartProvider
 */
public interface SmartStartProviderFactory
{
  /**
   * Each call should return a new provider.
   */
  SmartStartProvider createSmartStartProvider();
}
