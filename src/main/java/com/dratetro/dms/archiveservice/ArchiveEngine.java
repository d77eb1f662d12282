/*
 * An engine built on GenericEngine that plugs in an ArchiveImpl as its engine and names
 * "ParamsArchive.properties" as its property file. DongleCheck gates job start on a JVM system
 * property and logs the outcome at SEVERE or INFO.
 */
package com.dratetro.dms.archiveservice;

import com.dratetro.dms.archivemgr.archive.ArchiveImpl;
import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.awt.event.ActionListener;
import java.util.logging.Logger;

/**
 * Archive Provider Engine
 */
class ArchiveEngine extends GenericEngine implements ActionListener, IEngine
{
    private static final Logger s_logger = Logger.getLogger( ArchiveEngine.class.getPackage().getName() );

	private IDMSProviderEngine m_ArchiveMgr = null;

	public ArchiveEngine(LoggerInterface log)
	{
        super(log);
		m_ArchiveMgr = new ArchiveImpl();

        SetEngine(m_ArchiveMgr);
        SetPropertyFileName("ParamsArchive.properties");
	}

	/**
	 * check for proper dongle 
	 */
    public boolean DongleCheck()
	{
		final String strArchive = System.getProperty("com.dratetro.dms.dongle.Archive");
        // Passes only when the property equals "true" in any letter case: "TRUE" passes, while a
        // missing property, "yes" or "1" fails.
        if (strArchive == null ||  false == strArchive.equalsIgnoreCase("true"))
        {
            s_logger.severe( "Engine StartJob dongle check failed " );
            return false;
        }
        s_logger.info( "Engine StartJob dongle check ok " );

        return true;        
	}
}
