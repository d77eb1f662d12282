/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.remoting;

/**
 * How a workgroup service is set up; the services take the defaults.
 */
public class ServiceConfigurationParameters
{
}
