/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.remoting;

public interface IRegistrationListener
{
    void registered(IServiceRegistrant registrant);

    void unregistered(IServiceRegistrant registrant);
}
