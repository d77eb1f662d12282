/*
 * Builds the engine for copy jobs: the constructor gives a CopyMediaImpl to the inherited
 * GenericEngine and names its property file, and DongleCheck gates work on a JVM system property.
 */
package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.copymedia.CopyMediaImpl;
import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.awt.event.ActionListener;

class CopyMediaEngine extends GenericEngine implements ActionListener, IEngine
{
	private IDMSProviderEngine m_CopyMediaMgr = null;
	
	public CopyMediaEngine(LoggerInterface log)
	{
		super(log);
		
		m_CopyMediaMgr = new CopyMediaImpl();
		SetEngine(m_CopyMediaMgr);
		SetPropertyFileName("ParamsCopyMedia.properties");	
	}
	
	//dongle check function
	public boolean DongleCheck()
	{
		String strArchive = System.getProperty(
																					 "com.dratetro.dms.dongle.CopyMedia");
		// Passes only when the property is set and equals "true" in any letter case; a missing
		// property or other value fails.
		if ((null != strArchive) && false != strArchive.equalsIgnoreCase("true"))
		{
			Debug("Engine StartJob ", "dongle check ok ");
			return true;
		}
		Debug("Engine StartJob ", "dongle check failed ");
		return false;
	}

}
