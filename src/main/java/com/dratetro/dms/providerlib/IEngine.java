package com.dratetro.dms.providerlib;

import java.awt.event.ActionListener;
import java.util.Properties;

/**
 * What the provider runs a job through; an action performed on it asks the running job to stop.
 */
public interface IEngine extends ActionListener
{
    /**
     * Runs one job, behind the dongle check where checkDongle is set; returns OK, WARNING or ERROR
     * of IDMSProviderEngine.
     */
    int StartJob(Properties jobParameters, boolean checkDongle);
}
