/*
 * Caches folder IDs for each Server, keyed by canonical absolute path, in the map returned by
 * getDestIDCache(). A result of -1 means the ID is not cached. When isSyncStoredLocally() is set,
 * the cache is skipped entirely and -1 is returned. Keys are built by getPath and read by findID.
 * Misses are resolved by sending a batch of paths in one CmdGetPathIDs request and storing each
 * returned ID under its path. getID(Folder, ...) also prefetches uncached neighbouring folders on
 * a miss.
 */
package com.caltalix.starteam;

import com.caltalix.util.FileUtils;

import java.util.Enumeration;
import java.util.Vector;

class DestIDCache {
	public static void populate(Vector folders) {
		if (folders.isEmpty())
			return;

		// The first folder's server supplies the cache, the case flag and the connection for the
		// whole batch.
		Server s = ((Folder) folders.firstElement()).getServer();
		if (s.isSyncStoredLocally())
			return;
		
		Vector pathsToQuery = new Vector();
		Enumeration e = folders.elements();
		while (e.hasMoreElements()) {
			Folder f = (Folder) e.nextElement();
			// Paths that are already cached are skipped, so a list where every path is cached
			// makes no server call.
			String key = DestIDCache.getPath(f, f.getPath());
			if (DestIDCache.findID(s, key) == -1) {
				pathsToQuery.addElement(key);
			}
		}

		if (pathsToQuery.isEmpty())
			return;

		String[] daPaths = new String[pathsToQuery.size()];
		int i = 0;
		e = pathsToQuery.elements();
		while (e.hasMoreElements()) {
			daPaths[i++] = (String) e.nextElement();
		}
		DestIDCache.fetchIDsFromServer(daPaths, s.getClientContext()
				.getCaseSensitiveFileNames(), s);
	}

	public static int getID(Folder node, String targetPath) {
		if (node.getServer().isSyncStoredLocally())
			return -1;

		String target = DestIDCache.getPath(node, targetPath);
		int retVal = DestIDCache.findID(node.getServer(), target);
		if (retVal == -1) {
			// On a miss the target is fetched together with nearby uncached folders, then read
			// back from the cache.
			return fetchIDs(node, target);
		} else {
			return retVal;
		}
	}

	public static int getID(Server s, Folder node, String targetPath) {
		if (s.isSyncStoredLocally())
			return -1;

		String target = DestIDCache.getPath(node, targetPath);
		int retVal = DestIDCache.findID(s, target);
		if (retVal == -1) {
			String[] paths = new String[1];
			paths[0] = target;
			// Only the single target is requested here; after the fetch, findID reads the value
			// that was just cached.
			DestIDCache.fetchIDsFromServer(paths, s.getClientContext()
					.getCaseSensitiveFileNames(), s);
			return findID(s, target);
		} else
			return retVal;
	}

	private static String getPath(Folder node) {
		return DestIDCache.getPath(node, node.getPath());
	}

	private static String getPath(Folder node, String path) {
		boolean caseSensitive = node.getServer().getClientContext()
				.getCaseSensitiveFileNames();
		// The key is the canonical form of the absolute path under the client's case-sensitivity
		// flag; both lookups and stores must go through here for keys to match.
		return FileUtils.getCanonicalPathName(FileUtils.getAbsolutePath(path), caseSensitive);
	}

	private static int findID(Server s, String path) {
		Integer pathID = null;
		Object obj;
		obj = s.getDestIDCache().get(path);
		// -1 also serves as the not-found marker, so a stored ID of -1 cannot be told apart from a
		// miss.
		if (obj == null)
			return -1;
		else {
			pathID = (Integer) obj;
			return pathID.intValue();
		}
	}

	private static int fetchIDs(Folder node, String target) {
		String[] caseSensitivePaths;
		String[] nonCaseSensitivePaths;

		Vector foldersToQuery = new Vector();
		gatherNearbyFolders(node, foldersToQuery);

		// Two passes: first count paths per case mode to size the arrays, then fill them. For
		// example, a case-sensitive node with two case-insensitive neighbours gives csCount 1 and
		// ncsCount 2, so caseSensitivePaths = [target], nonCaseSensitivePaths = [p1, p2], and two
		// server requests.
		int csCount = 0;
		int ncsCount = 0;
		if (node.getServer().getClientContext().getCaseSensitiveFileNames())
			csCount += 1;
		else
			ncsCount += 1;
		Enumeration e = foldersToQuery.elements();
		while (e.hasMoreElements()) {
			Folder f = (Folder) e.nextElement();
			if (f.getServer().getClientContext().getCaseSensitiveFileNames())
				csCount += 1;
			else
				ncsCount += 1;
		}

		caseSensitivePaths = new String[csCount];
		nonCaseSensitivePaths = new String[ncsCount];
		int csIndex = 0;
		int ncsIndex = 0;
		// The target goes first, in the array that matches the node's own server setting.
		if (node.getServer().getClientContext().getCaseSensitiveFileNames())
			caseSensitivePaths[csIndex++] = target;
		else
			nonCaseSensitivePaths[ncsIndex++] = target;
		e = foldersToQuery.elements();
		while (e.hasMoreElements()) {
			Folder f = (Folder) e.nextElement();
			if (f.getServer().getClientContext().getCaseSensitiveFileNames())
				caseSensitivePaths[csIndex++] = DestIDCache.getPath(f);
			else
				nonCaseSensitivePaths[ncsIndex++] = DestIDCache.getPath(f);
		}
		Server s = node.getServer();
		DestIDCache.fetchIDsFromServer(caseSensitivePaths, true, s);
		DestIDCache.fetchIDsFromServer(nonCaseSensitivePaths, false, s);
		return findID(s, target);
	}

	private static void fetchIDsFromServer(String[] paths,
			boolean bCaseSensitive, Server s) {
		// Empty batches return early, so fetchIDs can pass an empty array for a case mode it did
		// not use.
		if (paths.length == 0)
			return;
		int filePart = s.getComponentID(ServerComponentInfo.FILE);
		CmdGetPathIDs cmd = new CmdGetPathIDs(paths, bCaseSensitive);
		cmd.execute(s.useConnection(), s.getSession().getID(), 0, filePart);
		// ids[i] is stored under paths[i], which relies on the result matching the request order.
		int[] ids = cmd.getPathIDs();
		for (int i = 0; i < paths.length; i++)
			cacheID(s, paths[i], ids[i]);
	}

	private static void cacheID(Server s, String key, int value) {
		s.getDestIDCache().put(key, new Integer(value));
	}

	private static void gatherFolders(Folder f, Vector folders) {
		if (DestIDCache.getFolderID(f) == -1)
			folders.addElement(f);
		Folder[] children = f.getSubFolders();
		for (int i = 0; i < children.length; i++)
			gatherFolders(children[i], folders);
	}

	private static void addToGather(Folder f, Vector folders) {
		if (f != null && DestIDCache.getFolderID(f) == -1)
			folders.addElement(f);
	}

	/**
	 * Collects the parent, the parent's children (f itself included) and f's own children, keeping
	 * only those whose IDs are not yet cached. A folder with no parent adds itself instead.
	 */
	private static void gatherNearbyFolders(Folder f, Vector folders) {
		if (f.getParentFolder() != null) {
			DestIDCache.addToGather(f.getParentFolder(), folders);
			Folder[] children = f.getParentFolder().getSubFolders();
			for (int i = 0; i < children.length; i++)
				DestIDCache.addToGather(children[i], folders);
		} else {
			DestIDCache.addToGather(f, folders);
		}
		Folder[] children = f.getSubFolders();
		for (int i = 0; i < children.length; i++)
			DestIDCache.addToGather(children[i], folders);
	}

	/**
	 * Returns -1 when the folder's own path is not in its server's cache.
	 */
	private static int getFolderID(Folder f) {
		return DestIDCache.findID(f.getServer(), DestIDCache.getPath(f));
	}

}
