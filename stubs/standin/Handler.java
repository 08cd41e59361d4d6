/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;

/** Carries out one command: reads the request fields from the call and writes the reply. */
interface Handler
{
	void handle(Call call) throws IOException;
}
