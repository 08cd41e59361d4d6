/*
 * Defines int bit flags for generic, server, view, item, file and component rights, each a single
 * bit except COMPONENT_CREATE_FILTERS, so rights can be joined with | and tested with &. Values
 * repeat across groups and some names are aliases of others, so a numeric value alone does not
 * tell which constant produced it.
 */
package com.caltalix.starteam;

/** 
 * Consts used to identify specific server and view permissions.
 */
public interface Permission
{
	/**
	 * Generic flags use bits 0x1, 0x2 and 0x10 through 0x100; for example GENERIC_SEE_OBJECT |
	 * GENERIC_MODIFY_OBJECT is 0x30.
	 */
	public static final int	GENERIC_AQUIRE_OWNERSHIP		=	0x1;
	public static final int	GENERIC_CHANGE_ACCESS_RIGHTS	=	0x2;
	public static final int	GENERIC_SEE_OBJECT				=	0x10;
	public static final int	GENERIC_MODIFY_OBJECT			=	0x20;
	public static final int	GENERIC_DELETE_OBJECT			=	0x40;
	public static final int	GENERIC_PURGE_OBJECT			=	0x80;
	public static final int	GENERIC_CREATE_NEW_OBJECT		=	0x100;
    /**
     * SERVER_MODIFY_SCHEMA shares 0x1000 with ITEM_SEE_HISTORY.
     */
    public static final int	SERVER_MODIFY_SCHEMA			=	0x1000;
    public static final int	SERVER_CREATE_PROJECT			=	0x10000;
    public static final int	SERVER_ADMINISTER_COMPONENT_RIGHTS=	0x20000;
    public static final int	SERVER_REPLICATION_RIGHTS		=	0x80000;
    public static final int	SERVER_VIEW_LOG					=	0x100000;
    public static final int	SERVER_VIEW_DIAGNOSTICS			=	0x200000;
    public static final int	SERVER_VIEW_CONFIGURATION		=	0x400000;
    public static final int	SERVER_MODIFY_CONFIGURATION		=	0x800000;
    public static final int	SERVER_VIEW_SYSTEM_POLICY		=	0x1000000;
    public static final int	SERVER_MODIFY_SYSTEM_POLICY		=	0x2000000;
    public static final int	SERVER_ADMIN_REMOTELY			=	0x4000000;
    public static final int	SERVER_ADMIN_USER_ACCOUNTS		=	0x8000000;
    public static final int	SERVER_VIEW_SECURITY_LOG		=	0x10000000;
    public static final int	SERVER_ADD_COLLABORATION_USER	=	0x20000000;
    public static final int	SERVER_VIEW_COMMAND_STATS		=	0x40000000;
    
    /**
     * VIEW_CREATE_LABEL and VIEW_CREATE_VIEW_LABEL are the same value, as are the edit and delete
     * pairs below, and 0x100000 is also SERVER_VIEW_LOG and FILE_CHECKIN.
     */
    public static final int	VIEW_CREATE_LABEL				=	0x100000;
    public static final int	VIEW_CREATE_VIEW_LABEL			=	0x100000;
    public static final int	VIEW_CREATE_REVISION_LABEL		=	0x10000;
    public static final int	VIEW_EDIT_LABEL					=	0x200000;
    public static final int	VIEW_EDIT_VIEW_LABEL			=	0x200000;
    public static final int	VIEW_EDIT_REVISION_LABEL		=	0x20000;
    public static final int	VIEW_DELETE_LABEL				=	0x400000;
    public static final int	VIEW_DELETE_VIEW_LABEL			=	0x400000;
    public static final int	VIEW_DELETE_REVISION_LABEL		=	0x40000;
    public static final int	VIEW_DEFINE_PROMOTION_MODEL		=	0x1000000;
    public static final int	VIEW_MODIFY_PROMOTION_STATUS	=	0x2000000;
    
    /**
     * 0x20000 is also VIEW_EDIT_REVISION_LABEL, ITEM_CREATE_LINKS and
     * SERVER_ADMINISTER_COMPONENT_RIGHTS.
     */
    public static final int	PROMOTION_STATE_MODIFY_STATUS	=	0x20000;
     
    
    public static final int	ITEM_SEE_HISTORY				=	0x1000;
    public static final int	ITEM_SEE_LINKS					=	0x2000;
    /**
     * Item flags reuse the low bits 0x4 and 0x8 that the generic group leaves free.
     */
    public static final int	ITEM_LOCK_EXCLUSIVELY			=	0x4;
    public static final int	ITEM_BREAK_EXCLUSIVE_LOCK		=	0x8;
    public static final int	ITEM_PERFORM_MAINTENANCE		=	0x800;
    public static final int	ITEM_ADD_LABEL					=	0x4000;
    public static final int	ITEM_ADD_TO_VIEW_LABEL			=	0x4000;
    /**
     * Revision-label flags sit at 0x4000000 and 0x8000000, apart from their view-label
     * counterparts at 0x4000 and 0x10000.
     */
    public static final int	ITEM_ADD_TO_REVISION_LABEL		=	0x4000000;
    public static final int	ITEM_ADJUST_LABEL				=	0x8000;
    public static final int	ITEM_DETACH_LABEL				=	0x10000;
    public static final int	ITEM_DETACH_FROM_VIEW_LABEL		=	0x10000;
    public static final int	ITEM_DETACH_FROM_REVISION_LABEL	=	0x8000000;
    public static final int	ITEM_CREATE_LINKS				=	0x20000;
    public static final int	ITEM_MODIFY_LINKS				=	0x40000;
    public static final int	ITEM_DELETE_LINKS				=	0x80000;
    public static final int	ITEM_SHARE_MOVE					=	0x200;
    public static final int	ITEM_MODIFY_BEHAVIOR			=	0x400;
    public static final int	FILE_CHECKIN					=	0x100000;
    public static final int	FILE_CHECKOUT					=	0x200000;
    /**
     * 0x300000 sets two bits, the same as FILE_CHECKIN | FILE_CHECKOUT, so an & test with it is
     * non-zero when either bit is present.
     */
    public static final int	COMPONENT_CREATE_FILTERS		=	0x300000;
    public static final int	COMPONENT_CREATE_QUERIES		=	0x400000;
}
