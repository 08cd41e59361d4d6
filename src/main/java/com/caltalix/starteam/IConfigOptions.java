/*
 * Reads and writes string options keyed by section and option name, loaded from and saved to a
 * file.
 */
package com.caltalix.starteam;

import java.io.IOException;

interface IConfigOptions
{
	String getOption(String section, String option);

	void setOption(String section, String option, String value);

	void load(java.io.File f) throws IOException;

	void save(java.io.File f) throws IOException;
}
