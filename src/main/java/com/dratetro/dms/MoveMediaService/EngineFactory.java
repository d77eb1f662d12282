/*
 * Builds a new MoveMediaEngine for the provider library on each request, logs the failure and
 * returns null if construction throws, and reports that engines are not reused.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.IEngineFactory;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

class EngineFactory implements IEngineFactory {

    private static final Logger s_logger =  //$NON-NLS-1$
        Logger.getLogger ( EngineFactory.class.getPackage().getName() );

    public IEngine CreateEngine(LoggerInterface log) {
        MoveMediaEngine engine = null;
        try {
            engine = new MoveMediaEngine(log); 
        } catch (Exception e) {
            s_logger.log (Level.SEVERE,  "Cannot create engine ", e);//$NON-NLS-1$
        }
        // Null here means the constructor threw, and the cause appears only in this package's
        // logger.
        return engine;
    }
    
    public boolean isReuseEngineSupported() {
        return false;
    }
}
