/*
 * One-entry English bundle; every other key resolves to CommonResources.
 */
package com.caltalix.visdiff;

public class CommonResources_en extends CommonResources
{
	private Object[][] m_contents = {{"--msjava-bug-workaround--",""}};
    public Object[][] getContents()
    {
    	return m_contents;
    }
}
