/*
 * Copies each file of the job's "files" into its "destination" through MediaEngine.deliver and
 * leaves the sources in place; an empty list and missing files are weighed by the Copy Media
 * service's error setting.
 */
package com.dratetro.dms.copymedia;

import com.dratetro.dms.CopyMediaService.CopyMediaErrorSetting;
import com.dratetro.dms.archivemgr.util.MediaEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.io.IOException;
import java.util.Properties;

/**
 * Copies the job's files into its destination folder.
 */
public class CopyMediaImpl extends MediaEngine
{
    protected int run(Properties parameters, LoggerInterface log) throws IOException
    {
        return deliver(parameters, false, CopyMediaErrorSetting.getInstance(), CopyMediaErrorSetting.NO_FILE_REQUIRED,
            CopyMediaErrorSetting.MEDIA_FILE_CANNOT_BE_FOUND, log);
    }
}
