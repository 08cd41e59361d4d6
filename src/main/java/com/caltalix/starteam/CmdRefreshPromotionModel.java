/*
 * Loads a promotion model into the PromotionModel given to the constructor. The request is empty.
 * The reply holds the model's property ID/value pairs, then a count of states, each with its own
 * pairs. pop fills the model in place and ends by replacing its state list.
 */
package com.caltalix.starteam;

class CmdRefreshPromotionModel extends com.caltalix.starteam.vts.comm.CommandMacro
{
	/**
	 * Must be set through the constructor, because pop writes into it without a null check.
	 */
	private PromotionModel m_model = null;
	private static final com.caltalix.starteam.vts.comm.CommandRoute m_route = new com.caltalix.starteam.vts.comm.CommandRoute(
		Integer.MIN_VALUE,
		0,
		10400,
		"PROJ_CMD_PROMOTION_GET");

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
	}

	protected void pop(com.caltalix.starteam.vts.comm.Command command)
		throws java.io.IOException
	{
		// Promotion model properties.
		int nNewStateProps = command.readInt();

		// The model property id / values.
		for (int i = 0; i < nNewStateProps; i++)
		{
			// Each pair is an int property ID followed by a Variant, and only the Variant's data
			// is stored.
			m_model.putByPropertyID(command.readInt(), com.caltalix.starteam.vts.pickle.Variant.read(command).getData());
		}

		// Promotion states.
		int nStates = command.readInt();
		PromotionState[] states = new PromotionState[nStates];

		for (int i = 0; i < nStates; i++)
		{
			// Each state is built with a reference to the model it belongs to.
			PromotionState state = new PromotionState(m_model);
			states[i] = state;

			// Properties of this state.
			int nProperties = command.readInt();

			// The state property id / values.
			for (int j = 0; j < nProperties; j++)
			{
				state.putByPropertyID(command.readInt(), com.caltalix.starteam.vts.pickle.Variant.read(command).getData());
			}
		}

		// Set only after every state is read, so the model gets the whole array at once; when
		// nStates is 0 it gets an empty array.
		m_model.setPromotionStates(states);
	}

	protected com.caltalix.starteam.vts.comm.CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public CmdRefreshPromotionModel(PromotionModel model)
	{
		m_model = model;
	}
}
