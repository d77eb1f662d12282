/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

public interface IDirtyNotifier
{
    void addDirtyListener(IDirtyListener listener);

    void removeDirtyListener(IDirtyListener listener);
}
