package com.caltalix.starteam;

/**
 * Holds constants only. The codes are not consecutive, so a range check cannot replace listing
 * them.
 */
public class ProductCodes
{
  
  /** The Standard product code. */
  public static final int STANDARD = 31;
  /** The Enterprise product code. */
  public static final int ENTERPRISE = 36;
  /** The StarDisk product code. */
  public static final int STARDISK = 35;
  /** The Customization product code. */
  public static final int CUSTOMIZATION = 37;
  /** The Tasks product code. */
  public static final int TASKS = 38;
  /** The Requirements product code. */
  public static final int REQUIREMENTS = 39;
  /** The Elite product code. */
  public static final int ELITE = 40;
  /** The MPX product code. */
  public static final int MPX = 42;
  
  /**
   * Private so the class is never instantiated.
   */
  private ProductCodes()
  {}

}
