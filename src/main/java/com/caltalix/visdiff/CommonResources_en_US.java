/*
 * One-entry en_US bundle; other keys resolve through CommonResources_en to CommonResources.
 */
package com.caltalix.visdiff;

public class CommonResources_en_US extends CommonResources_en
{
	
	private Object[][] m_contents = {{"--msjava-bug-workaround--",""}};
    public Object[][] getContents()
    {
    	return m_contents;
    }
}
