/*
 * Checks the receiving side, OpenLogClientService, which holds servers keyed by application name
 * and hands each message from a matching sender to the receiver interface set before each test.
 * Senders are made with ServiceFactory, so a server and a sender meet only by having the same
 * application name. The tests cover removing one or all servers, disabling a single server, and
 * the global switch that stops level changes from reaching senders.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.log.IOKLogComponent;
import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.IOKLogger;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogServer;

// Server management on the receiver
class ServerManagementTest
{
    /**
     * Static and never cleared, so the exact texts and count asserted in the first test depend on
     * the other test sending nothing to it.
     */
    static final TestSupport.Collector ms_receiver = new TestSupport.Collector();

    @BeforeEach
    void receiverWithNoServers()
    {
        OpenLogClientService.SetReceiverInterface(ms_receiver);
        OpenLogClientService.RemoveAllServers();
    }

    private static String[] serverNames()
    {
        // The expected arrays rely on GetServers returning servers in the order they were added.
        return Arrays.stream(OpenLogClientService.GetServers()).map(OpenLogServer::GetApplicationName).toArray(String[]::new);
    }

    private static IOKLogger senderLogger(String applicationName)
    {
        // The sender's name must equal a server's application name for its messages to reach that
        // server.
        IOKLogService sender = ServiceFactory.createLogService(applicationName, true);
        return sender.GetLogger(sender.GetComponent("C"), "l");
    }

    @Test
    void removedOrDisabledServersStopReceiving()
    {
        OpenLogServer kept = OpenLogClientService.AddServer("Manage.Kept");
        OpenLogClientService.AddServer("Manage.Removed");
        IOKLogger keptLogger = senderLogger("Manage.Kept");
        IOKLogger removedLogger = senderLogger("Manage.Removed");
        assertArrayEquals(new String[] { "Manage.Kept", "Manage.Removed" }, serverNames());

        // After removal, the "gone" line from the removed server's sender never reaches the
        // collector.
        OpenLogClientService.RemoveServer("Manage.Removed");
        assertArrayEquals(new String[] { "Manage.Kept" }, serverNames());
        removedLogger.Error("gone");
        keptLogger.Error("kept 1");

        // A disabled server drops what arrives meanwhile, so "while disabled" is missing and only
        // "kept 1" and "kept 2" appear, each as level, colon and message.
        kept.Enable(false);
        assertFalse(kept.IsEnabled());
        keptLogger.Error("while disabled");
        kept.Enable(true);
        assertTrue(kept.IsEnabled());
        keptLogger.Error("kept 2");
        assertEquals("ERROR:kept 1\nERROR:kept 2\n", ms_receiver.texts());

        // With no servers left, the count stays at the two lines collected before.
        OpenLogClientService.RemoveAllServers();
        assertEquals(0, OpenLogClientService.GetServers().length);
        keptLogger.Error("after all were removed");
        assertEquals(2, ms_receiver.m_messages.size());
    }

    @Test
    void globalDisableStopsWhatTheReceiverSends()
    {
        OpenLogServer server = OpenLogClientService.AddServer("Manage.Global");
        IOKLogComponent sender = ServiceFactory.createLogService("Manage.Global", true).GetComponent("Global");
        // All sender levels start off, so any level that turns on later was set from the receiver.
        sender.EnableAllLevels(false);
        OpenLogClientService.Enable(false);
        assertFalse(OpenLogClientService.IsEnabled());
        // While the client service is disabled, turning Info on at the server does not reach the
        // sender.
        server.GetServerComponent("Global").EnableInfo(true);
        assertFalse(sender.IsInfoEnabled());

        OpenLogClientService.Enable(true);
        assertTrue(OpenLogClientService.IsEnabled());
        // Once the client service is enabled again, turning Debug on at the server switches it on
        // in the sender's component.
        server.GetServerComponent("Global").EnableDebug(true);
        assertTrue(sender.IsDebugEnabled());
    }
}
