package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactory;
import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * A factory for creating session processors for this service.
 * This class is referenced in the CopyMediaService's main method.
 */
 class EngineFactory implements IEngineFactory
{

    /**
     * Create a session processor for a submitted session.
     *
     * @param log The log for information submitted to
     *        LoggingService.
     * @return the new session processor
     */
    public IEngine CreateEngine(LoggerInterface log) {
        // A new engine for each call, matching isReuseEngineSupported() returning false.
        return new CopyMediaEngine(log);
    }

    /**
     * Returns true if engine reuse is supported or false otherwise
     *
     * @return boolean true if engine reuse is supported or false otherwise
     */
    public boolean isReuseEngineSupported() {
        // False tells the provider to ask for a new engine each time rather than reuse one.
        return false;
    }
}
