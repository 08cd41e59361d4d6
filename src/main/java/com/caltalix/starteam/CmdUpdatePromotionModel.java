/*
 * Sends a whole promotion model to the server as a property table. The model's object ID, name and
 * description come first, then one record per promotion state with its object ID, name,
 * description and label ID. Each property is written as a property ID looked up by name on the
 * object's Type, then a type code, then the value. No reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdUpdatePromotionModel extends CommandMacro
{
	protected boolean isRetrySupported()
{
		return true;
	}

	private PromotionModel m_model = null;

	protected void push(Command cmd) throws IOException
{
		Type modelType = m_model.getType();
		PropertyNames pnames = modelType.getServer().getPropertyNames();

		// This count must match the three model properties written below, so adding a model
		// property means raising it.
		cmd.writeInt(3);  // the number of props for the model

		// TOP LEVEL ITEM TYPE 0 - PROMOTION MODEL
		cmd.writeInt(getPID(modelType, pnames.OBJECT_ID));
		// In this method 1 always precedes an int value and 4 precedes a string value.
		cmd.writeInt(1);
		cmd.writeInt(m_model.getObjectID());

		cmd.writeInt(getPID(modelType, pnames.PROMOTIONMODEL_NAME));
		cmd.writeInt(4);
		cmd.writeString(m_model.getName());

		cmd.writeInt(getPID(modelType, pnames.PROMOTIONMODEL_DESCRIPTION));
		cmd.writeInt(4);
		cmd.writeString(m_model.getDescription());


		// TOP LEVEL ITEM TYPE 1 - PROMOTION STATES
		PromotionState[] states = m_model.getPromotionStates();
		int count = states.length;

		cmd.writeInt(count);  // the number of promotion states
		for (int i = 0; i < count; i++)
		{
			// Four properties follow for each state. With two states the stream carries the count
			// 2 and then two blocks of four properties.
			cmd.writeInt(4);  // the number of props per state

			PromotionState ps = states[i];
			Type stateType = ps.getType();
			cmd.writeInt(getPID(stateType, pnames.OBJECT_ID));
			cmd.writeInt(1);
			cmd.writeInt(ps.getObjectID());

			cmd.writeInt(getPID(stateType, pnames.PROMOTIONSTATE_NAME));
			cmd.writeInt(4);
			cmd.writeString(ps.getName());

			cmd.writeInt(getPID(stateType, pnames.PROMOTIONSTATE_DESCRIPTION));
			cmd.writeInt(4);
			cmd.writeString(ps.getDescription());

			cmd.writeInt(getPID(stateType, pnames.PROMOTIONSTATE_LABEL_ID));
			cmd.writeInt(1);
			cmd.writeInt(ps.getLabelID());
		}
    }

	private int getPID(Type t, String name)
	{
		// The result of propertyForName is used directly, so each named property must exist on the
		// type.
		Property p = t.propertyForName(name);
		return p.getID();
	}

	protected void pop(Command cmd) throws IOException
{
    }

	private static final CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE, 0,
			10401, "PROJ_CMD_PROMOTION_SET");

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdUpdatePromotionModel(PromotionModel model)
{
		m_model = model;
    }
}
