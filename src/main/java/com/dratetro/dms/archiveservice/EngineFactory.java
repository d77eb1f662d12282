/*
 * Builds a new ArchiveEngine for the provider library on each request and reports that engines are
 * not reused.
 */
package com.dratetro.dms.archiveservice;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactory;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This implements a class to construct our engine.
 */
 class EngineFactory implements IEngineFactory
{
	/* Access our subcomponent logger */	
	private final static Logger s_logger = Logger.getLogger(
												  EngineFactory.class.getPackage().getName() );
	public IEngine CreateEngine(LoggerInterface log)
	{
		ArchiveEngine engine = null;
		try
		{
			engine = new ArchiveEngine(log);
		}
		catch (Exception e)
		{
			// When the engine constructor throws, the error is logged at FINE and printed, and the
			// caller gets null.
			s_logger.log(Level.FINE, e.getMessage(), e);
			System.out.println("Cannot create engine " + e.getMessage());
		}
		return engine;
	}

	public boolean isReuseEngineSupported()
	{
		return false;
	}
}
