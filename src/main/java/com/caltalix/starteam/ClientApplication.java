/*
 * Holds a JVM-wide application name and builds a one-line client description from that name, the
 * SDK build string, JVM details and the OS name. All state is the static name, and the private
 * constructor stops instantiation. The Java and OS lookups fall back to defaults or empty strings
 * instead of throwing.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

public class ClientApplication
{
  /**
   * Shared by every caller in the JVM, so setName changes it for all of them.
   */
  private static String m_name = "<Unknown Application>";

  public static String getName()
  {
    return m_name;
  }

  public static void setName(String name)
  {
    if (name == null) {
      Assert.nullArgument("String", "name");
    }

    m_name = name;
  }

  /**
   * Joins four parts with "; ", for example name "Editor" on a HotSpot client VM gives "Editor;
   * SDK <build>; JVM <version>; <os>".
   */
  public static String getDescription()
  {
    return new StringBuffer().append(getName()).append("; ").append(getSDKDescription()).append("; ").append(getJavaDescription()).append("; ").append(getOSName()).toString();
  }

  private static String getSDKDescription()
  {
    return new StringBuffer("SDK ").append(BuildNumber.getBuildString()).toString();
  }

  /**
   * Uses one of three formats. A Sun vendor with a HotSpot client VM gives "JVM version", other
   * Sun VMs give "name, version", and any other vendor gives "name, vendor, version". Any
   * exception yields the empty string.
   */
  private static String getJavaDescription()
  {
    String desc = "";
    try {
      if (isSunVM())
      {
        if (isHotspotClientVM()) {
          desc = new StringBuffer("JVM ").append(getJavaVersion()).toString();
        }
        else
        {
          desc = new StringBuffer().append(getJavaName()).append(", ").append(getJavaVersion()).toString();
        }
      }
      else
      {
        desc = new StringBuffer().append(getJavaName()).append(", ").append(getJavaVendor()).append(", ").append(getJavaVersion()).toString();
      }
    }
    catch (RuntimeException ex)
    {
    }
    catch (Exception ex)
    {
    }

    return desc;
  }

  private static String getJavaName()
  {
    String name = System.getProperty("java.vm.name");

    if ((name == null) || (name.length() == 0)) {
      name = "Java";
    }

    return name;
  }

  /**
   * "client" must appear after "hotspot" in the lowercased VM name. For example, "java hotspot(tm)
   * client vm" matches and "java hotspot(tm) server vm" does not.
   */
  private static boolean isHotspotClientVM()
  {
    String name = getJavaName().toLowerCase();

    int vmIndex = name.indexOf("hotspot");
    int vmType = name.indexOf("client");
    return (vmIndex >= 0) && (vmType > vmIndex);
  }

  /**
   * Tries java.vm.vendor first, then java.vendor, and finally "".
   */
  private static String getJavaVendor()
  {
    String vendor = System.getProperty("java.vm.vendor");

    if ((vendor == null) || (vendor.length() == 0)) {
      vendor = System.getProperty("java.vendor");
    }

    if (vendor == null) {
      vendor = "";
    }

    return vendor;
  }

  private static boolean isSunVM()
  {
    return getJavaVendor().toLowerCase().startsWith("sun microsystems");
  }

  /**
   * Tries java.vm.version first, then java.version, and finally "".
   */
  private static String getJavaVersion()
  {
    String version = System.getProperty("java.vm.version");

    if ((version == null) || (version.length() == 0)) {
      version = System.getProperty("java.version");
    }

    if (version == null) {
      version = "";
    }

    return version;
  }

  /**
   * A SecurityException from System.getProperty is a RuntimeException, so it is swallowed and
   * leaves "".
   */
  private static String getOSName()
  {
    String os = "";
    try
    {
      os = System.getProperty("os.name");

      if (os == null) {
        os = "";
      }
    }
    catch (RuntimeException ex)
    {
    }
    catch (Exception ex)
    {
    }

    return os;
  }

  private ClientApplication()
  {
  }
}
