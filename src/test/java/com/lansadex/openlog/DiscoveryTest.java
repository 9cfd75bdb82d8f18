/*
 * Starts an initialized sender, a second sender service and a disabled one, broadcasts discovery
 * and expects answers from the two named applications only. GetDiscoveredNames takes an age limit
 * in milliseconds, and a negative value means no limit.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.lansadex.openlog.receiver.OpenLogClientService;

// Discovering sender applications
class DiscoveryTest
{
    @Test
    void sendersAnswerABroadcast() throws Exception
    {
        OpenLogService.initialize(TestSupport.context("Discovery.App"));
        ServiceFactory.createLogService("Discovery.Other", false);
        ServiceFactory.createDisabledLogService();
        assertEquals(0, OpenLogClientService.GetDiscoveredNames(-1).length);

        OpenLogClientService.BroadcastDiscoveryMessage();
        String[] names = OpenLogClientService.GetDiscoveredNames(5000);
        Arrays.sort(names);
        assertArrayEquals(new String[] { "Discovery.App", "Discovery.Other" }, names);

        // After 50 ms both answers are older than 10 ms, so a limit of 10 drops them while -1
        // keeps them.
        Thread.sleep(50);
        assertEquals(0, OpenLogClientService.GetDiscoveredNames(10).length, "older answers are stale");
        assertEquals(2, OpenLogClientService.GetDiscoveredNames(-1).length, "a negative age never goes stale");
    }
}
