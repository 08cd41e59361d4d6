/*
 * Integer service identifiers kept as static constants, with no state and no methods. Every value
 * has its low 16 bits clear, so each occupies only bits 16 and above.
 */
package com.caltalix.starteam.vts.commands;

/**
 * BOOKMARK is 0x00100000, which is 16 shifted left by 16. It is declared between OBJECTDATA (0x0A)
 * and PROFILE (0x0B) but sits outside their consecutive 1 to 13 run.
 */
public class ServiceID {
	/**
	 * <p>NOTIFY</p>
	 */
	public static final int NOTIFY =  0x00010000;
	
	/**
	 * <p>ATTACHMENT</p> 
	 */
	public static final int ATTACHMENT = 0x00020000;
	
	/**
	 * <p>FILTERQUERY</p>
	 */
	public static final int FILTERQUERY = 0x00030000;
	
	/**
	 * <p>FILTERQUERY2</p>
	 */
	public static final int FILTERQUERY2 = 0x00040000;
	
	/**
	 * <p>CLASSINFO</p>
	 */
	public static final int CLASSINFO = 0x00050000;
	
	/**
	 * <p>CLASSCATALOG</p>
	 */
	public static final int CLASSCATALOG = 0x00060000;
	
	/**
	 * <p>MAIL</p>
	 */
	public static final int MAIL = 0x00070000;
	
	/**
	 * <p>ITEMDATA</p>
	 */
	public static final int ITEMDATA = 0x00080000;
	
	/**
	 * <p>TREEITEMDATA</p>
	 */
	public static final int TREEITEMDATA = 0x00090000;
	
	/**
	 * <p>OBJECTDATA</p>
	 */
	public static final int OBJECTDATA = 0x000A0000;
	
	/**
	 * <p>BOOKMARK</p>
	 */
	public static final int BOOKMARK = 0x00100000;
	
	/**
	 * <p>PROFILE</p>
	 */
	public static final int PROFILE = 0x000B0000;
	
	/**
	 * <p>MERGE</p>
	 */
	public static final int MERGE = 0x000C0000;
	
	/**
	 * <p>COMPONENT SECURITY SERVICE</p>
	 */
	public static final int COMPONENTSECURITYSERVICE = 0x000D0000;
}
