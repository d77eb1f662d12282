/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.remoting;

/**
 * A service that registers with the workgroup's lookup.
 */
public interface IServiceRegistrant
{
    class RegistrationException extends Exception
    {
        public RegistrationException(String message)
        {
            super(message);
        }
    }

    void register() throws RegistrationException;
}
