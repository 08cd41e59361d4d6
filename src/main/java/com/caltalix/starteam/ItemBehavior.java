package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
A class containing additional details about item object behavior.

There are two basic aspects to item behavior:
<ol>
<li>View configuration
<li>Auto-branching
</ol><p>

An item may be set to auto-branching by turning on BranchOnChange.
*/
public class ItemBehavior
   {
    /**
	 * Branch state indicating that an item can only be branched if its BranchOnChange attribute is set to true.
	 * See <code>setBranchOnChange()</code> and <code>getBranchOnChange()</code> 
	 * in <code>ItemBehavior</code>.
	 */
	public	static final	int	BRANCH_STATE_BRANCHABLE = 0;  

    /**
	 * Branch state indicating that an item has been branched.
	 */
	public	static final	int	BRANCH_STATE_BRANCHED = 1; 

    /**
	 * Branch state indicating that the item is a root item.
	 */
	public	static final	int	BRANCH_STATE_ROOT = 2; 

    /**
	 * Branch state indicating that an item has no branching support, for example
	 * because it has no behavior information associated with it.
	 */
	public	static final	int	BRANCH_STATE_NOT_SUPPORTED = 3; 

	private	boolean	m_bFixedConfig = false;
	private	ViewConfiguration	m_ViewConfiguration = null;
	private	boolean	m_bBranchOnChange = false;
	/**
	 * Stays BRANCH_STATE_NOT_SUPPORTED until readGuts supplies a state from the command stream.
	 */
	private	int	m_nBranchState = BRANCH_STATE_NOT_SUPPORTED;
	/**
	 * Holds -1 unless the ID-taking constructor set it. writeGuts sends this value first.
	 */
	private int	m_nItemID = -1;
	/**
	 * The update flags mark local changes still to be sent. writeGuts transmits them and then
	 * clears them.
	 */
	private	boolean	m_bUpdateConfig = false;
	private	boolean	m_bUpdateBranch = false;

	int		getItemID()					{ return m_nItemID; }

    /**
	 * Returns true if the item is fixed to the configuration specified in <code>getConfig()</code> of <code>ItemBehavior</code>.
	 *
	 * @see ItemBehavior#getConfig()
	 */

	public boolean		 getFixConfig()				{ return m_bFixedConfig; }

    /**
	 * Returns the configuration - specifically, the
     * current view configuration and date - of the item.
	 */

	public ViewConfiguration getConfig()			{ return m_ViewConfiguration; }

	/**
	 * Sets the configuration of the item to the specified <code>vc</code>.
	 * A non-null configuration fixes the item to it.
	 *
	 * @param vc  The new configuration of the item. 
     *
	 * @see ItemBehavior#getConfig()
	 */
	void	setConfig( ViewConfiguration vc )
	{
		m_ViewConfiguration = vc;
		// A null configuration also clears the fixed flag, so getFixConfig is true only while a
		// configuration is set.
		m_bFixedConfig = (m_ViewConfiguration != null);
		m_bUpdateConfig = true;
	}

    /**
	 * Returns whether the item is set to auto-branch. See {@link ItemBehavior
    ItemBehavior}.
	 */

	public boolean	getBranchOnChange() 			{ return m_bBranchOnChange; }

	/**
	 * Sets the item to auto-branching when you set the argument to <code>true</code>. 
	 *
 	 * @param abranchOnChange  <code>true</code> to set the item to auto-branching; <code>false</code> to set the item to non-auto-branching.
	 * 
	 * @see ItemBehavior#getBranchOnChange()
	 */

	void	setBranchOnChange( boolean abranchOnChange )
		{
		m_bBranchOnChange = abranchOnChange;
		m_bUpdateBranch = true;
		}


    /**
 	 * Returns the branch state of the item. See {@link ItemBehavior#BRANCH_STATE_ROOT},
 	 * {@link ItemBehavior#BRANCH_STATE_BRANCHED},
	 * {@link ItemBehavior#BRANCH_STATE_NOT_SUPPORTED}, and
	 * {@link ItemBehavior#BRANCH_STATE_BRANCHABLE}. 
	 */
	public int getBranchState() { return m_nBranchState; }

	public String toString()
	{
		StringBuffer sb = new StringBuffer(500);

		String sLineSep = System.getProperty("line.separator");

		sb.append("  FixConfig: ");
		if ( m_bFixedConfig )
			sb.append("true");
		else
			sb.append("false");
		sb.append(sLineSep);

		sb.append("  ViewConfiguration: ");
		if ( m_ViewConfiguration != null )
			sb.append(m_ViewConfiguration.toString());
		sb.append(sLineSep);

		sb.append("  BranchOnChange: ");
		if ( m_bBranchOnChange )
			sb.append("true");
		else
			sb.append("false");
		sb.append(sLineSep);

		sb.append("  BranchState: ");
		// Values outside the four BRANCH_STATE constants print as UNKNOWN!!! instead of throwing.
		switch ( m_nBranchState )
			{
			case BRANCH_STATE_NOT_SUPPORTED:
			sb.append("BRANCH_STATE_NOT_SUPPORTED");
			break;

			case BRANCH_STATE_BRANCHABLE:
			sb.append("BRANCH_STATE_BRANCHABLE");
			break;

			case BRANCH_STATE_BRANCHED:
			sb.append("BRANCH_STATE_BRANCHED");
			break;

			case BRANCH_STATE_ROOT:
			sb.append("BRANCH_STATE_ROOT");
			break;
		
			default:
			sb.append("UNKNOWN!!!");
		}

		return sb .toString();
	}

	/**
	 * Reads must follow the sender's field order exactly. Afterwards getConfig never returns null,
	 * because a tip configuration is created before its fields are read.
	 */
	void readGuts( Command cmd ) throws IOException
		{
		m_bFixedConfig = cmd.readBoolean();
		m_ViewConfiguration = ViewConfiguration.createTip(); 
		m_ViewConfiguration.readGuts(cmd);

		m_bBranchOnChange = cmd.readBoolean();
		m_nBranchState = cmd.readInt();

		// currently unused
		cmd.readBoolean();

		// Freshly read values count as in sync, so any pending local changes are dropped.
		m_bUpdateConfig = false;
		m_bUpdateBranch = false;
	}

	/**
	 * Field order here is the wire format. It differs from readGuts: the item ID comes first, a
	 * constant false takes the fourth slot, and the two update flags are appended.
	 */
	void writeGuts( Command cmd ) throws IOException
	{
		cmd.writeInt(m_nItemID);
		cmd.writeBoolean(m_bFixedConfig);
		ViewConfiguration vc = m_ViewConfiguration;
		// A null configuration is sent as a tip configuration, so the stream always carries one.
		if ( vc == null )
			vc = ViewConfiguration.createTip();
		vc.writeGuts(cmd);
		cmd.writeBoolean(m_bBranchOnChange);
		cmd.writeBoolean(false);
		cmd.writeBoolean(m_bUpdateConfig);
		cmd.writeBoolean(m_bUpdateBranch);

		m_bUpdateConfig = false;
		m_bUpdateBranch = false;
	}

	/** Use this constructor AFTER adding an item. 
		@param nItemID the initial value for the private member m_nItemID. */
	ItemBehavior( int nItemID ) { m_nItemID = nItemID; }
	}
