package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.util.Properties;

/**
 * A media engine: does the work of a service's jobs.
 */
public interface IDMSProviderEngine
{
    /**
     * The status of a job, the same numbers as the severities of the error settings.
     */
    int OK = 1;
    /**
     * The larger number is the worse outcome: report keeps the maximum, and Provider indexes
     * status names by these values.
     */
    int WARNING = 2;
    int ERROR = 3;

    /**
     * Runs one job with its parameters, writing to its log; returns OK, WARNING or ERROR.
     */
    int Execute(Properties parameters, LoggerInterface log);

    /**
     * Asks the running job to stop before its next file.
     */
    void StopJob();
}
