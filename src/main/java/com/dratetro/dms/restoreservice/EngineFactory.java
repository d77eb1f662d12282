/*
 * Builds a new RestoreEngine on each request and reports that engines are not reused.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactory;
import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * This implements a class to construct our engine.
 */
class EngineFactory implements IEngineFactory
{
	
	public IEngine CreateEngine(LoggerInterface log)
	{
		RestoreEngine engine = null;
		try
		{
			engine = new RestoreEngine(log);
		}
		catch (Exception e)
		{
			// A constructor failure is only printed, and the method then returns null.
			System.out.println("Cannot create engine " + e.getMessage());
		}
		return engine;
	}

	public boolean isReuseEngineSupported()
	{
		return false;
	}
}
