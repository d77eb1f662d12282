/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.setup;

import com.dratetro.workgroup.remoting.entry.ProductInfo;

/**
 * This process in the workgroup.
 */
public class WorkgroupProcessSetup
{
    private static final WorkgroupProcessSetup s_instance = new WorkgroupProcessSetup();

    private final ProductInfo m_productInfo = new ProductInfo();

    public static WorkgroupProcessSetup getInstance()
    {
        return s_instance;
    }

    public ProductInfo getProductInfo()
    {
        return m_productInfo;
    }
}
