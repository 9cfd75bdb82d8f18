/*
 * Checks that levels set on the receiver's server components and groups turn on the sender's
 * components, and that server defaults decide a new component's levels. It also checks that server
 * groups mirror the sender's groups and take added members, and that flags at the sender expire
 * unless the receiver refreshes them. All tests share one server, Remote.App, and one collector
 * that is never cleared, set up before the sender is initialized.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.messages.FilterMessageHandler;
import com.lansadex.openlog.impl.messages.FilterMessageUtilities;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.transport.MessageTransport;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;
import com.lansadex.openlog.receiver.OpenLogServerGroup;

// The receiver controls what the sender sends
class RemoteFilterTest
{
    static final TestSupport.Collector ms_receiver = new TestSupport.Collector();
    static OpenLogServer ms_server;

    @BeforeAll
    static void senderAndReceiver()
    {
        OpenLogClientService.SetReceiverInterface(ms_receiver);
        ms_server = OpenLogClientService.AddServer("Remote.App");
        OpenLogService.initialize(TestSupport.context("Remote.App"));
    }

    private static OpenLogServerGroup serverGroup(String name)
    {
        OpenLogServerGroup[] groups = ms_server.GetServerRootGroup().GetServerGroups();
        // get() throws if the sender's group has not yet reached the receiver's root group.
        return Arrays.stream(groups).filter(g -> name.equals(g.GetName())).findFirst().get();
    }

    @Test
    void componentLevelsEnabledOnTheReceiverTurnOnAtTheSender()
    {
        // This component has levels off at the sender, so each level the receiver enables can be
        // seen arriving there.
        OpenLogComponent sent = TestSupport.quietComponent("Pay");
        OpenLogServerComponent pay = ms_server.GetServerComponent("Pay");
        pay.EnableDebug(true);
        pay.EnableInfo(true);
        pay.Enable("Audit", true);
        assertTrue(sent.IsDebugEnabled() && sent.IsInfoEnabled() && sent.IsEnabled("audit"));
        // Warn is on at the receiver through the server defaults, not through a call here, so no
        // message has carried it yet.
        assertFalse(sent.IsWarnEnabled(), "a level already on at the receiver waits for the refresh");

        OpenLogService.GetLogger(sent, "till").Debug("debug now arrives");
        // The shared collector keeps lines from the other tests, so the check uses contains, not
        // an exact match.
        assertTrue(ms_receiver.texts().contains("DEBUG:debug now arrives\n"));
    }

    @Test
    void serverDefaultsApplyToNewComponents()
    {
        // The defaults are read when the receiver first sees Fresh, which GetLogger causes.
        // Changing them afterwards leaves Fresh with Info on and Warn off. The second pair
        // restores Info off and Warn on for the later tests.
        ms_server.SetDefaultEnabled(OKLogLevels.INFO, true);
        ms_server.SetDefaultEnabled(OKLogLevels.WARN, false);
        OpenLogger logger = OpenLogService.GetLogger("Fresh", "new");
        OpenLogServerComponent fresh = ms_server.GetServerComponent("Fresh");
        ms_server.SetDefaultEnabled(OKLogLevels.INFO, false);
        ms_server.SetDefaultEnabled(OKLogLevels.WARN, true);
        assertTrue(fresh.IsInfoEnabled() && !fresh.IsWarnEnabled());
        logger.Info("info of a fresh component");
        assertTrue(ms_receiver.texts().contains("INFO:info of a fresh component\n"));
    }

    @Test
    void serverGroupsComeFromTheSenderAndPassLevelsOn()
    {
        OpenLogComponent cards = TestSupport.quietComponent("Cards");
        OpenLogGroup payments = OpenLogService.GetGroup("Payments");
        payments.AddComponent(cards);
        // Refunds holds Returns, so that Refunds can later be nested in Payments on the server and
        // pass a level down to Returns.
        OpenLogService.GetGroup("Refunds").AddComponent(TestSupport.quietComponent("Returns"));

        // The server's Payments group lists only Cards, the member the sender gave it.
        OpenLogServerGroup serverPayments = serverGroup("Payments");
        OpenLogServerComponent[] members = serverPayments.GetServerComponents();
        assertEquals(1, members.length);
        assertEquals("Cards", members[0].GetName());

        serverPayments.EnableInfo(true);
        assertTrue(members[0].IsInfoEnabled());
        assertTrue(cards.IsInfoEnabled(), "the sender's group passes the level on");

        OpenLogServerComponent other = ms_server.GetServerComponent("Other");
        // Server components can join a server group singly, as an array or through a nested group,
        // and a level set on the group then reaches all of them.
        assertTrue(serverPayments.AddServerComponent(other));
        OpenLogServerComponent more = ms_server.GetServerComponent("More");
        assertTrue(serverPayments.AddServerComponents(new OpenLogServerComponent[] { more }), "an array of the interface type");
        OpenLogServerGroup serverRefunds = serverGroup("Refunds");
        OpenLogServerComponent returns = serverRefunds.GetServerComponents()[0];
        assertTrue(serverPayments.AddServerGroups(new OpenLogServerGroup[] { serverRefunds }));
        serverPayments.EnableFunction(true);
        assertTrue(other.IsFunctionEnabled() && more.IsFunctionEnabled());
        assertTrue(returns.IsFunctionEnabled(), "and to its subgroups");
    }

    // A receiver asked for a group answers the sender with its own members of it, and the sender takes them.
    @Test
    void receiverAnswersAGetGroupWithItsOwnMembers()
    {
        // Pair exists at the sender without members. Creating Right tells the receiver of Pair,
        // and the receiver then adds Right to its own Pair.
        OpenLogService.GetGroup("Pair");
        OpenLogComponent right = TestSupport.quietComponent("Right");   // its creation tells the receiver of Pair
        OpenLogServerGroup serverPair = serverGroup("Pair");
        assertTrue(serverPair.AddServerComponent(ms_server.GetServerComponent("Right")));

        // The get-group request is built from the server's Pair and posted under the filter
        // category on the name Remote.App2C. Once it is answered, the sender's Pair contains
        // Right, which the next lines check by enabling Info on the sender's group.
        MessageTransport.sendOnPMB("Remote.App2C", true, FilterMessageHandler.FILTER_MESSAGE_CATEGORY,
                                   FilterMessageUtilities.constructGetGroupMessage((OLGroup) serverPair));
        OpenLogService.GetGroup("Pair").EnableInfo(true);
        assertTrue(right.IsInfoEnabled());
    }

    // Flags expire on the sender after 22 s unless refreshed; the receiver refreshes every 10 s.
    @Test
    void refreshKeepsReceiverLevelsOnWhileUnrefreshedOnesExpire() throws Exception
    {
        OpenLogComponent kept = OpenLogService.GetComponent("Kept");    // every level on at the sender now
        // Debug is enabled by a call, and Warn and Action are on through the server defaults, so
        // the refresh resends all three.
        ms_server.GetServerComponent("Kept").EnableDebug(true);
        OpenLogComponent bulk = TestSupport.quietComponent("Bulk");
        ms_server.GetServerComponent("Bulk").EnableAllLevels(true);     // sent by the refresh only
        assertFalse(bulk.IsInfoEnabled());

        // Fourteen seconds covers at least one ten-second refresh pass.
        Thread.sleep(14 * 1000);
        // An age limit of 12 drops Kept's Info and Function, which were set at creation about 14
        // seconds ago and never resent. The levels the receiver has on were resent within the last
        // ten seconds, so they stay.
        OLSendManager.getApplication("Remote.App").clearExpiredFlags(12);
        assertTrue(kept.IsDebugEnabled() && kept.IsWarnEnabled() && kept.IsActionEnabled());
        assertFalse(kept.IsInfoEnabled() || kept.IsFunctionEnabled(), "nobody refreshed these");
        // Bulk's levels reached the sender only through the refresh, and now they are on.
        assertTrue(bulk.IsInfoEnabled() && bulk.IsPerformanceEnabled());
    }
}
