/*
 * Defines the move media error keys and their default levels with localized messages on top of
 * MediaErrorSetting, and hands out one lazily created instance. The provider and the service syncs
 * push stored configuration into that instance.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.dms.archivemgr.util.MediaErrorSetting;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

public class MoveMediaErrorSetting extends MediaErrorSetting {
    // global defined error can used across different files
    public static final ErrorKey MEDIA_FILE_CANNOT_BE_FOUND = new ErrorKey("MEDIA_FILE_CANNOT_BE_FOUND");
    public static final ErrorKey NO_FILE_REQUIRED = new ErrorKey("NO_FILE_REQUIRED");

    protected void setDefault() {
        // Missing media files default to level 3 and the no-file-required case defaults to level
        // 1.
        setErrorMap(MEDIA_FILE_CANNOT_BE_FOUND, LocalizationHelper.getString("com.dratetro.dms.movemediaservice.MEDIA_FILE_CANNOT_BE_FOUND"), 3);
        setErrorMap(NO_FILE_REQUIRED, LocalizationHelper.getString("com.dratetro.dms.movemediaservice.NO_FILE_REQUIRED"), 1);
    }

   /**  
    * @return the internal name associated with the media service setting
    */
    public String getName() {
        return "MoveMediaErrorSetting";
    }

    /**
     * Remains null after a failed construction, so the next getInstance call retries.
     */
    protected static MoveMediaErrorSetting s_ourInstance = null;

    public static MoveMediaErrorSetting getInstance() {
        if (null == s_ourInstance) {
            try {
                s_ourInstance = new MoveMediaErrorSetting();
            } catch (Exception e) {
                // s_logger comes from the base class and is checked because it may be null.
                if (s_logger != null) {
                    s_logger.severe("Could not create MoveMediaErrorSetting.  Details: " + e); //$NON-NLS-1$
                }
                s_ourInstance = null;
            }
        }
        return s_ourInstance;
    }

    /**
     * Protected, so outside this package and its subclasses the instance comes only from
     * getInstance.
     */
    protected MoveMediaErrorSetting() {
        super();
    }
}
