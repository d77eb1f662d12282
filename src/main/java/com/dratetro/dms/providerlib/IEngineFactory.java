package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * Makes the engines of a service, each writing to the job log it is given.
 */
public interface IEngineFactory
{
    /**
     * Called for each job, unless reuse is on and an idle engine is waiting.
     */
    IEngine CreateEngine(LoggerInterface log);

    /**
     * Whether an engine may run one job after another; otherwise each job gets a new one.
     */
    boolean isReuseEngineSupported();
}
