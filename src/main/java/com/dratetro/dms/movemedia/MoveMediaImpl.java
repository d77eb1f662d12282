/*
 * Moves each file of the job's "files" into its "destination" through MediaEngine.deliver, so the
 * sources are gone afterwards; an empty list and missing files are weighed by the Move Media
 * service's error setting.
 */
package com.dratetro.dms.movemedia;

import com.dratetro.dms.MoveMediaService.MoveMediaErrorSetting;
import com.dratetro.dms.archivemgr.util.MediaEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.io.IOException;
import java.util.Properties;

/**
 * Moves the job's files into its destination folder.
 */
public class MoveMediaImpl extends MediaEngine
{
    protected int run(Properties parameters, LoggerInterface log) throws IOException
    {
        return deliver(parameters, true, MoveMediaErrorSetting.getInstance(), MoveMediaErrorSetting.NO_FILE_REQUIRED,
            MoveMediaErrorSetting.MEDIA_FILE_CANNOT_BE_FOUND, log);
    }
}
