/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/** A work item in a view: a change request, task, topic or requirement. */
final class WorkItemState extends ItemState
{
	WorkItemState(int itemID, ViewState view, FolderState parent, VersionedObject object)
	{
		super(itemID, view, parent, object);
	}
}
