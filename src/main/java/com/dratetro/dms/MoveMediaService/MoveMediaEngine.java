/*
 * Plugs a MoveMediaImpl into the generic provider engine and names its parameter file. DongleCheck
 * passes only when the system property for this service's dongle equals "true", ignoring case, and
 * logs the outcome through Debug.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.dms.movemedia.MoveMediaImpl;
import com.dratetro.dms.providerlib.GenericEngine;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

class MoveMediaEngine extends GenericEngine implements
        java.awt.event.ActionListener, 
        com.dratetro.dms.providerlib.IEngine {

    private IDMSProviderEngine m_MoveMediaMgr = null;

    public MoveMediaEngine (LoggerInterface log) {
        super(log);
        m_MoveMediaMgr = new MoveMediaImpl();
        
        this.SetEngine(m_MoveMediaMgr);
        this.SetPropertyFileName("ParamsMoveMedia.properties");
    }

 
    public boolean DongleCheck () {
        String strArchive = 
                System.getProperty("com.dratetro.dms.dongle.MoveMedia");

        // For example "TRUE" passes, while an unset property or "yes" fails.
        if (null == strArchive || 
            false == strArchive.equalsIgnoreCase("true")) {                   
            Debug("Engine StartJob ", "dongle check failed ");//$NON-NLS-1$
            return false;	
        }
        
        Debug("Engine StartJob ", "dongle check ok ");//$NON-NLS-1$
        return true;
    }
}
