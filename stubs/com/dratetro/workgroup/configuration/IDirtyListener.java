/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * Told that a configuration panel holds changes not yet applied.
 */
public interface IDirtyListener
{
    void dirty(IDirtyNotifier notifier);
}
