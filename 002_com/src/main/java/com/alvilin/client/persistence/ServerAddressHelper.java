package com.alvilin.client.persistence;

/**
 * Helper class for handling of repository addresses
 */
public class ServerAddressHelper
{
  /**
   * Gets the raw host address
   *
   * @param server Server
   * @return String
   */
  public static String getRawAddress(Server server)
  {
    String addr = server.getAddress();
    // Everything before the first '/' is the host, so "host:9080/app" gives "host:9080".
    int index = addr.indexOf('/');
    if (index > -1)
    {
      return addr.substring(0, index);
    }
    return addr;
  }

  /**
   * Gets the context root to the AlraNo application
   *
   * @param server Server
   * @return String
   */
  public static String getAlranoContextRoot(Server server) {
    String addr = server.getAddress();
    String cr = "/alrano";
    int index = addr.indexOf('/');
    if (index > -1)
      cr = addr.substring(index) + cr;

    return cr;
  }
}
