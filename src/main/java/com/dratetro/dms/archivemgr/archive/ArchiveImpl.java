/*
 * Copies a job's media files into the folder <archive>/<asset> and writes the job's metadata there
 * as UTF-8 text in asset.metadata, the file whose presence RestoreImpl takes as the mark of an
 * archived asset. Each problem is weighed through the archive service's error setting, and the
 * status only rises. The metadata is therefore written only where the job ends below Error.
 */
package com.dratetro.dms.archivemgr.archive;

import com.dratetro.dms.archivemgr.util.MediaEngine;
import com.dratetro.dms.archiveservice.ArchiveErrorSetting;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

/**
 * Archives an asset: its files go into the folder "<archive>/<asset>", its metadata beside them.
 */
public class ArchiveImpl extends MediaEngine
{
    /**
     * The file of an archived asset that holds its metadata; every other file is its media.
     */
    public static final String METADATA_FILE = "asset.metadata";

    protected int run(Properties parameters, LoggerInterface log) throws IOException
    {
        String asset = getRequired(parameters, "asset", log);
        String archive = getRequired(parameters, "archive", log);
        // Both parameters are read before this check, so a job missing both gets both messages
        // logged.
        if (asset == null || archive == null)
        {
            return ERROR;
        }
        ArchiveErrorSetting setting = ArchiveErrorSetting.getInstance();
        String metadata = parameters.getProperty("metadata", "");
        int status = OK;
        if (metadata.trim().isEmpty())
        {
            status = report(setting, ArchiveErrorSetting.EMPTY_METADATA, asset, status, log);
        }
        List<File> files = getFiles(parameters);
        // Where empty metadata already made the status Error, this check is skipped, and transfer
        // then returns Error without copying anything.
        if (status != ERROR && files.isEmpty())
        {
            status = report(setting, ArchiveErrorSetting.NO_FILE_REQUIRED, asset, status, log);
        }
        File folder = new File(archive, asset);
        status = transfer(files, folder, false, setting, ArchiveErrorSetting.MEDIA_FILE_CANNOT_BE_FOUND,
            status, log);
        if (status != ERROR)
        {
            // The folder is made here too, because transfer makes it only when a file is copied,
            // as where every listed file is missing and that error is only a Warning.
            Files.createDirectories(folder.toPath());
            Files.write(new File(folder, METADATA_FILE).toPath(), metadata.getBytes(StandardCharsets.UTF_8));
            log.addMessage("Archived " + asset + " in " + folder);
        }
        return status;
    }
}
