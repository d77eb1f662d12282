package com.dratetro.dms.archivemgr.util;

import com.dratetro.dms.archivemgr.util.MediaErrorSetting.ErrorKey;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The base of the media engines: a job's parameters, its stop request, and the files it copies or
 * moves, each error weighed by the service's error setting.
 */
public abstract class MediaEngine implements IDMSProviderEngine
{
    /**
     * Volatile because StopJob comes from another thread while run reads it between files.
     */
    private volatile boolean m_stopRequested = false;

    public int Execute(Properties parameters, LoggerInterface log)
    {
        // An IOException ends the job as ERROR with its message. Runtime exceptions go on to the
        // caller.
        try
        {
            return run(parameters, log);
        }
        catch (IOException e)
        {
            log.addMessage("Job failed: " + e);
            return ERROR;
        }
    }

    protected abstract int run(Properties parameters, LoggerInterface log) throws IOException;

    public void StopJob()
    {
        m_stopRequested = true;
    }

    /**
     * The value of the job parameter; null, with the job log told, where the job lacks it.
     */
    protected static String getRequired(Properties parameters, String name, LoggerInterface log)
    {
        // A value of only whitespace counts as missing; the value returned is trimmed.
        String value = parameters.getProperty(name, "").trim();
        if (value.isEmpty())
        {
            log.addMessage("The job parameter " + name + " is missing");
            return null;
        }
        return value;
    }

    /**
     * The files of the job parameter "files", separated by ';'.
     */
    protected static List<File> getFiles(Properties parameters)
    {
        List<File> files = new ArrayList<File>();
        // Empty entries are dropped and names trimmed: "a.mov; ;b.wav " gives a.mov and b.wav.
        for (String name : parameters.getProperty("files", "").split(";"))
        {
            if (!name.trim().isEmpty())
            {
                files.add(new File(name.trim()));
            }
        }
        return files;
    }

    /**
     * Logs the error with what it concerns; returns the job's status after it.
     */
    protected static int report(MediaErrorSetting setting, ErrorKey key, String concern, int status, LoggerInterface log)
    {
        log.addMessage(setting.getMessage(key) + ": " + concern);
        // The larger number wins: a status of WARNING (2) with an error of severity 1 stays 2, and
        // an error of severity 3 makes it ERROR.
        return Math.max(status, setting.getSeverity(key));
    }

    /**
     * The Copy and Move job: each file of "files" into the folder "destination".
     */
    protected int deliver(Properties parameters, boolean move, MediaErrorSetting setting, ErrorKey noFile,
        ErrorKey notFound, LoggerInterface log) throws IOException
    {
        // The destination is checked before the file list, so a job lacking both reports only the
        // destination.
        String destination = getRequired(parameters, "destination", log);
        if (destination == null)
        {
            return ERROR;
        }
        List<File> files = getFiles(parameters);
        if (files.isEmpty())
        {
            return report(setting, noFile, "no file listed", OK, log);
        }
        return transfer(files, new File(destination), move, setting, notFound, OK, log);
    }

    /**
     * Copies, or moves, each file into the folder, made if missing; a file that isn't there is the
     * error notFound. Returns the job's status after it; a stop ends the job before its next file.
     */
    protected int transfer(List<File> files, File folder, boolean move, MediaErrorSetting setting, ErrorKey notFound,
        int status, LoggerInterface log) throws IOException
    {
        for (File file : files)
        {
            // Checked before each file, so an Error ends the job before the next one. Files
            // already copied or moved stay where they are.
            if (status == ERROR)
            {
                return status;
            }
            if (m_stopRequested)
            {
                log.addMessage("The job was stopped before " + file);
                return ERROR;
            }
            if (!file.isFile())
            {
                status = report(setting, notFound, file.getPath(), status, log);
                continue;
            }
            // The folder is made only when a present file is about to go in. A job whose files are
            // all missing makes no folder.
            Files.createDirectories(folder.toPath());
            // Only the file name is kept, so two sources with the same name land on one target,
            // and the later one replaces the earlier.
            Path target = new File(folder, file.getName()).toPath();
            if (move)
            {
                Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            }
            else
            {
                Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            }
            log.addMessage((move ? "Moved " : "Copied ") + file + " to " + folder);
        }
        return status;
    }
}
