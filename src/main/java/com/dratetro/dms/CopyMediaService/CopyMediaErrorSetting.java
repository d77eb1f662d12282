/*
 * Supplies the copy service's error table on top of MediaErrorSetting: setDefault maps two error
 * keys to localized messages with a number each, and one lazily created shared instance is what
 * the provider and service sync with the MediaSettings configuration.
 */
package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.archivemgr.util.MediaErrorSetting;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

public class CopyMediaErrorSetting extends MediaErrorSetting {

    //----Constants for the errors this session can process
    public static final ErrorKey MEDIA_FILE_CANNOT_BE_FOUND =  new ErrorKey("MEDIA_FILE_CANNOT_BE_FOUND");
    public static final ErrorKey NO_FILE_REQUIRED =  new ErrorKey("NO_FILE_REQUIRED");



    /**
     * Each key gets its text from LocalizationHelper and a number: 3 for a missing media file, 1
     * for no file required.
     */
    protected void setDefault() {
        this.setErrorMap(MEDIA_FILE_CANNOT_BE_FOUND,   LocalizationHelper.getString("com.dratetro.dms.CopyMediaService.MEDIA_FILE_CANNOT_BE_FOUND"), 3);
        this.setErrorMap(NO_FILE_REQUIRED,  LocalizationHelper.getString("com.dratetro.dms.CopyMediaService.NO_FILE_REQUIRED"), 1);
    }

    public String getName(){
        return "CopyMediaErrorSetting";
    }
    protected static CopyMediaErrorSetting s_ourInstance = null;
    /**
     * Builds the instance on first call; if construction throws, the failure is logged, null is
     * returned and the next call tries again.
     */
    public static CopyMediaErrorSetting getInstance()
    {
        if (null == s_ourInstance )
           {
            try
            {
                s_ourInstance = new CopyMediaErrorSetting();
            }
            catch(Exception e)
            {
                // s_ourInstance is null at this point, so the failure is logged through the
                // class's logger.
                if(null != s_logger)
                    s_logger.severe("Could not create CopyMediaErrorSetting.  Details: " + e);
                // revert back to default
                s_ourInstance = null;
            }
        }
        return s_ourInstance;
    }
    protected CopyMediaErrorSetting() {
    }

}
