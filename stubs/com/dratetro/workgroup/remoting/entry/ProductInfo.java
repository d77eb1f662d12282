/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.remoting.entry;

/**
 * The name and version under which a process shows in the workgroup.
 */
public class ProductInfo
{
    public String m_name = null;
    public String m_version = null;
}
