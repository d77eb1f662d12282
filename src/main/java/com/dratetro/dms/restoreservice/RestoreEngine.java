/*
 * Provider engine for restore jobs: it hands a RestoreImpl to the generic engine base class, names
 * its parameter file, and checks a system property before allowing jobs.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.dms.archivemgr.restore.RestoreImpl;
import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.awt.event.ActionListener;

/**
 * Our implementation of the provider engine
 */
class RestoreEngine extends GenericEngine implements ActionListener, IEngine
{
	 
	private IDMSProviderEngine m_ArchiveMgr =  null;
	public RestoreEngine(LoggerInterface log)
	{
		super(log);
		m_ArchiveMgr = new RestoreImpl();
		SetEngine(m_ArchiveMgr);
		SetPropertyFileName("ParamsRestore.properties");
	}

	public boolean DongleCheck()
	{
		boolean ret = true;
		String strArchive = System.getProperty("com.dratetro.dms.dongle.Archive");
		// Passes only when the property is set and equals "true" in any letter case, so "TRUE"
		// passes, while an unset property or "yes" fails.
		if(strArchive != null && false != strArchive.equalsIgnoreCase("true"))
		{
			Debug("Engine StartJob ", "dongle check ok ");
		}
		else {
			ret = false;
			Debug("Engine StartJob ", "dongle check failed ");
		}
		return ret;
	}
	
}
