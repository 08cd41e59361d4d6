package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Describes which state a view shows: current (tip), a label, a time or a promotion state. One
 * double holds the label ID, promotion state ID or OLE time, depending on the type.
 */
public class ViewConfiguration
{
    //------------------------------------------------------------
    // Constants
    //------------------------------------------------------------

    static final int CURRENT    = 0;
    static final int LABEL      = 1;
    static final int TIME       = 2;
    static final int PROMOTION  = 3;

    //------------------------------------------------------------
    // Fields
    //------------------------------------------------------------

    private int m_type = CURRENT;
    /**
     * Label and promotion state IDs are stored as doubles. Every int fits exactly in a double, so
     * for example 42 becomes 42.0 and is read back as 42.
     */
    private double m_value = 0.;

    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    /**
     *	Create a tip (read-write) ViewConfiguration
     *
     *	@return As described
     */
    public static ViewConfiguration createTip()
    {
        return new ViewConfiguration(CURRENT, 0.);
    }

    /**
     *	Create a ViewConfiguration based on a label
     *
     *	@param	labelID		The label ID
     *	@return As described
     */
    public static ViewConfiguration createFromLabel(int labelID)
    {
        return new ViewConfiguration(LABEL, (double)labelID);
    }

    /**
     *	Create a ViewConfiguration based on a time
     *
     *	@param	time		The time
     *	@return As described
     */
    public static ViewConfiguration createFromTime(OLEDate time)
    {
        return new ViewConfiguration(TIME, time.getDoubleValue());
    }

    /**
     *	Create a ViewConfiguration based on a promotion state
     *
     *	@param	promotionStateID	The promotion state ID
     *	@return As described
     */
    public static ViewConfiguration createFromPromotionState(int promotionStateID)
    {
        return new ViewConfiguration(PROMOTION, (double)promotionStateID);
    }

    /**
     *	Get the type of this ViewConfiguration
     *
     *	@return As described
     */
    int getType()
    {
        return m_type;
    }

    /**
     *	@return	The label ID
     *	@throws	IllegalStateException	If not label based
     */
    public int getLabelID()
    {
        // The type is checked first because the same field holds every kind of value.
        if (!isLabelBased())
            throw new IllegalStateException(
                Res.getString(ResIDs.VIEW_CONFIGURATION_NOT_BY_LABEL));

        return (int)m_value;
    }

    /**
     *	@return		The promotion state ID
     *	@throws	IllegalStateException	If not promotion state based
     */
    public int getPromotionStateID()
    {
        if (!isPromotionStateBased())
            throw new IllegalStateException(
                Res.getString(ResIDs.VIEW_CONFIGURATION_NOT_BY_PROMOTION));

        return (int)m_value;
    }

    /**
     *	@return	The time
     *	@throws	IllegalStateException	If not time based
     */
    public OLEDate getTime()
    {
        if (!isTimeBased())
            throw new IllegalStateException(
                Res.getString(ResIDs.VIEW_CONFIGURATION_NOT_BY_TIME));

        return new OLEDate(m_value);
    }

    /**
     *	@return True if this view is "Current", meaning it's a read-write view
     */
    public boolean isTip()
    {
        return (m_type == CURRENT) ? true : false;
    }

    /**
     *	@return True if this view is configured by label
     */
    public boolean isLabelBased()
    {
        return (m_type == LABEL) ? true : false;
    }

    /**
     *	@return True if this view is configured by time
     */
    public boolean isTimeBased()
    {
        return (m_type == TIME) ? true : false;
    }

    /**
     *	@return True if this view is configured by promotion state
     */
    public boolean isPromotionStateBased()
    {
        return (m_type == PROMOTION) ? true : false;
    }

    /**
     *	Get a description of this configuration
     *
     *	@return As described
     */
    public String toString()
    {
        // Any type other than CURRENT, LABEL or PROMOTION goes to getTime(), which throws
        // IllegalStateException unless the type is TIME.
        if (m_type == CURRENT)
            return "Current";
        else if (m_type == LABEL)
            return "LabelID: " + Integer.toString(getLabelID());
        else if (m_type == PROMOTION)
            return "PromotionStateID: " + Integer.toString(getPromotionStateID());
        else
            return (new OLEDate(getTime())).toString();
    }

    //------------------------------------------------------------
    // Package level methods
    //------------------------------------------------------------

    /**
     *	Read data from a cmd
     *
     *	@param	cmd			The cmd
     *	@throws	IOException	If an I/O error occurs
     */
    void readGuts(Command cmd) throws IOException
    {
        m_type = cmd.readInt();

        // From revision 67 on, the value depends on the type: nothing for CURRENT, an int for
        // label and promotion IDs, a time for TIME. Older revisions always send one double after
        // the type. readGuts and writeGuts must stay in step.
        if (cmd.getRevisionLevel() >= 67)
        {
            switch (m_type)
            {
            // CURRENT leaves m_value as it was before the read.
            case CURRENT:
                break;

            case LABEL:
                m_value = (double)cmd.readInt();
                break;

            case TIME:
                m_value = cmd.readTime();
                break;

            case PROMOTION:
                m_value = (double)cmd.readInt();
                break;

            default:
                Assert.internalError(
                    "ViewConfiguration.readGuts(), type=" + m_type);
            }
        }
        else
        {
            // In the older format the double is read before the type is checked, so an unknown
            // type still consumes its value.
            m_value = cmd.readDouble();

            switch (m_type)
            {
            case CURRENT:   break;
            case LABEL:     break;
            case TIME:      break;
            case PROMOTION: break;

            default:
                Assert.internalError(
                    "ViewConfiguration.readGuts(), type2=" + m_type);
            }
        }
    }

    /**
     *	Write data to a cmd
     *
     *	@param	cmd			The cmd
     *	@throws	IOException	If an I/O error occurs
     */
    void writeGuts(Command cmd) throws IOException
    {
        cmd.writeInt(m_type);

        // Mirrors readGuts: the same revision split decides whether a typed value or a raw double
        // follows the type.
        if (cmd.getRevisionLevel() >= 67)
        {
            switch (m_type)
            {
            case CURRENT:
                break;

            case LABEL:
                cmd.writeInt(getLabelID());
                break;

            case TIME:
                cmd.writeTime(getTime().getDoubleValue());
                break;

            case PROMOTION:
                cmd.writeInt(getPromotionStateID());
                break;

            default:
                Assert.internalError(
                    "ViewConfiguration.writeGuts(), type=" + m_type);
            }
        }
        else
        {
            // The older format writes m_value unchanged, including for CURRENT.
            cmd.writeDouble(m_value);
        }
    }

    /**
     *	Constructs an instance of this class.
     *
     *	@param	type		The type
     *	@param	value		The value
     */
    private ViewConfiguration(int type, double value)
    {
        // Private, so instances come only from the factory methods. m_type can hold a value
        // outside the four constants only after readGuts.
        m_type = type;
        m_value = value;
    }
}
