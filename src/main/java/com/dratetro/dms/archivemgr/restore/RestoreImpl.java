/*
 * Copies every media file of an archived asset into the destination folder and leaves the archive
 * as it was. The media files are those in <archive>/<asset> other than asset.metadata. An asset
 * counts as archived only where its metadata file exists. The copy goes through
 * MediaEngine.transfer, so a stop request ends it between files.
 */
package com.dratetro.dms.archivemgr.restore;

import com.dratetro.dms.archivemgr.archive.ArchiveImpl;
import com.dratetro.dms.archivemgr.util.MediaEngine;
import com.dratetro.dms.restoreservice.RestoreErrorSetting;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Restores an archived asset: its media files go from "<archive>/<asset>" into the destination.
 */
public class RestoreImpl extends MediaEngine
{
    protected int run(Properties parameters, LoggerInterface log) throws IOException
    {
        String asset = getRequired(parameters, "asset", log);
        String archive = getRequired(parameters, "archive", log);
        String destination = getRequired(parameters, "destination", log);
        if (asset == null || archive == null || destination == null)
        {
            return ERROR;
        }
        File folder = new File(archive, asset);
        if (!new File(folder, ArchiveImpl.METADATA_FILE).isFile())
        {
            log.addMessage("The asset " + asset + " is not in the archive " + archive);
            return ERROR;
        }
        List<File> files = new ArrayList<File>();
        File[] archived = folder.listFiles();
        // Sorting gives a fixed copy order, so the log and the point where a stop cuts in are the
        // same on each run.
        Arrays.sort(archived);
        for (File file : archived)
        {
            if (file.isFile() && !file.getName().equals(ArchiveImpl.METADATA_FILE))
            {
                files.add(file);
            }
        }
        RestoreErrorSetting setting = RestoreErrorSetting.getInstance();
        if (files.isEmpty())
        {
            return report(setting, RestoreErrorSetting.NO_FILE_REQUIRED, asset, OK, log);
        }
        // The files come from the folder's own listing, so no not-found error key is given.
        return transfer(files, new File(destination), false, setting, null, OK, log);
    }
}
