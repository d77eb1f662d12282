/*
 * Stand-in for the hardware dongle that holds the licences of the DMS services. No dongle is
 * attached to this machine, so it grants no licence, whatever is asked.
 */
package com.dratetro.dongle;

public class Dongle
{
    /**
     * Whether the dongle holds the licence of that name: never here.
     */
    public static boolean hasLicence(String licence)
    {
        return false;
    }
}
