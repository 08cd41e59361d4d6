/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotion models: reading and setting the open view's model with its states, and the label a
 * promotion state points at, which a view configuration by promotion state shows.
 */
final class PromotionCommands
{
	/** The right to define a view's promotion model. */
	static final int DEFINE_PROMOTION_MODEL = 0x1000000;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10400, "PROJ_CMD_PROMOTION_GET", PromotionCommands::getModel);
		t.register(CommandTable.SERVER, 10401, "PROJ_CMD_PROMOTION_SET", PromotionCommands::setModel);
	}

	/** A view's promotion model; a view gets an empty one when it is first read or set. */
	private static PromotionModelState model(Call c, ViewState view)
	{
		if (view.m_promotionModel == null)
		{
			view.m_promotionModel = new PromotionModelState();
			putNew(c, view.m_promotionModel.m_properties);
			view.m_promotionModel.m_properties.put("Name", "");
			view.m_promotionModel.m_properties.put("Description", "");
		}
		return view.m_promotionModel;
	}

	/**
	 * 10400 (in the view's session). Reply: the model's property list, the number of states and
	 * each state's property list.
	 */
	private static void getModel(Call c)
	{
		PromotionModelState model = model(c, c.viewSession().m_view);
		Matrix.writePropertyList(c.m_out, c.catalog().get(Catalog.PROMOTION_MODEL).properties(), model.values());
		c.m_out.writeInt(model.m_states.size());
		for (Map<String, Object> state : model.m_states)
			Matrix.writePropertyList(c.m_out, c.catalog().get(Catalog.PROMOTION_STATE).properties(), state);
	}

	/**
	 * 10401 (in the view's session): the model's property list (ID, -1 for the view's model as
	 * new, name and description), the number of states and each state's (ID, -1 for a new state, name,
	 * description, label ID). The states given replace the model's, in their order; a label is
	 * one of the view's, or -1 for none. Views configured by a state follow it to its label.
	 */
	private static void setModel(Call c) throws IOException
	{
		ViewState view = c.viewSession().m_view;
		Map<String, Object> given = Matrix.readPropertyList(c.m_in, c.catalog().get(Catalog.PROMOTION_MODEL));
		int n = c.m_in.readInt();
		List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < n; i++)
			states.add(Matrix.readPropertyList(c.m_in, c.catalog().get(Catalog.PROMOTION_STATE)));
		PromotionModelState model = model(c, view);
		int modelID = intOf(given, "ID");
		if (modelID != -1 && modelID != intOf(model.m_properties, "ID"))
			throw StandInException.notFound("View " + view.m_name + " has no promotion model with ID " + modelID + ".");
		copy(given, model.m_properties, "Name", "Description");
		List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : states)
		{
			int labelID = intOf(s, "LabelID");
			if (labelID != -1 && c.m_repository.label(labelID).m_view != view)
				throw StandInException.notFound("View " + view.m_name + " has no label with ID " + labelID + ".");
			Map<String, Object> state = intOf(s, "ID") == -1 ? null : model.state(intOf(s, "ID"));
			if (state == null && intOf(s, "ID") != -1)
				throw StandInException.notFound("The promotion model of view " + view.m_name + " has no state with ID " + intOf(s, "ID") + ".");
			if (state == null)
			{
				state = new LinkedHashMap<String, Object>();
				putNew(c, state);
			}
			copy(s, state, "Name", "Description", "LabelID");
			kept.add(state);
		}
		model.m_states.clear();
		model.m_states.addAll(kept);
		// A view configured by one of the states shows the label the state points at now.
		for (ViewState v : view.m_project.views())
		{
			Map<String, Object> state = v.m_configType == ViewSession.CONFIG_PROMOTION ? model.state((int)v.m_configValue) : null;
			if (state != null && intOf(state, "LabelID") != -1)
				v.m_configLabel = c.m_repository.label(intOf(state, "LabelID"));
		}
	}

	private static int intOf(Map<String, Object> values, String name)
	{
		Object value = values.get(name);
		return value instanceof Number ? ((Number)value).intValue() : -1;
	}

	/** The ID, creation time and creator of a new model or state, which no one deleted. */
	private static void putNew(Call c, Map<String, Object> values)
	{
		values.put("ID", Integer.valueOf(c.m_repository.newObjectID()));
		values.put("CreatedTime", Double.valueOf(Repository.now()));
		values.put("CreatedUserID", Integer.valueOf(c.userID()));
		values.put("DeletedUserID", Integer.valueOf(-1));
	}

	private static void copy(Map<String, Object> from, Map<String, Object> to, String... names)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (from.containsKey(names[i]))
				to.put(names[i], from.get(names[i]));
		}
	}

	/** The label a promotion state of a view of the project points at. */
	static LabelState label(Repository r, ProjectState project, int stateID)
	{
		for (ViewState v : project.views())
		{
			Map<String, Object> state = v.m_promotionModel == null ? null : v.m_promotionModel.state(stateID);
			if (state != null && intOf(state, "LabelID") == -1)
				throw StandInException.notFound("Promotion state " + state.get("Name") + " points at no label.");
			if (state != null)
				return r.label(intOf(state, "LabelID"));
		}
		throw StandInException.notFound("There is no promotion state with ID " + stateID + " in project " + project.getName() + ".");
	}

	private PromotionCommands()
	{
	}
}
