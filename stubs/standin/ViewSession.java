/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * An open view (PROJECT_OPEN): the client sends its ID as the connect ID of every later project
 * command. It keeps the configuration the view was opened with (0 tip, 1 label, 2 time, 3
 * promotion state) and, for a label, the label.
 */
final class ViewSession
{
	static final int CONFIG_TIP = 0;
	static final int CONFIG_LABEL = 1;
	static final int CONFIG_TIME = 2;
	static final int CONFIG_PROMOTION = 3;

	final int m_id;
	final ViewState m_view;
	final int m_configType;
	final double m_configValue;
	final LabelState m_label;

	ViewSession(int id, ViewState view, int configType, double configValue, LabelState label)
	{
		m_id = id;
		m_view = view;
		m_configType = configType;
		m_configValue = configValue;
		m_label = label;
	}

	/** Whether the session shows the view's tip, where changes can be made. */
	boolean isTip()
	{
		return m_configType == CONFIG_TIP && m_view.m_configType == CONFIG_TIP;
	}
}
