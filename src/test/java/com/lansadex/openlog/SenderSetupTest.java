/*
 * Checks how OpenLogService starts a sending service from a kernel context, from the deprecated
 * name-based initializer and from ServiceFactory, and when it falls back to a do-nothing service.
 * The service instance is process-wide static state, so each test begins by removing it, and a
 * second initialize is expected to reconfigure the instance already there. Loggers made under one
 * configuration are used after a reconfiguration to show they follow the new server name.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;
import com.lansadex.openkernel.log.IOKLogService;

// Sender setup
class SenderSetupTest
{
    /**
     * Clearing the static instance before each test keeps one test's initialize from leaking into
     * the next and lets a test see what initialize does when no service exists yet.
     */
    @BeforeEach
    void noService()
    {
        OpenLogService.forTestingOnlyRemoveServiceInstance();
    }

    /**
     * The tests tell a do-nothing service only by the "Disabled-" prefix of its name.
     */
    private static boolean isDoNothing(IOKLogService service)
    {
        return service.GetName().startsWith("Disabled-");
    }

    @Test
    void contextStartsTheNamedApplicationAndASecondCallReconfigures()
    {
        OpenLogService.initialize(TestSupport.context("Setup.First"));
        assertEquals("Setup.First", OpenLogService.GetInternalInstance().GetName());
        OpenLogComponent component = OpenLogService.GetComponent("Checkout");
        OpenLogger logger = OpenLogService.GetLogger(component, "Cart");

        // The logger made under Setup.First is kept, and its message after this call carries
        // Setup.Second as its server, so reconfiguring reaches loggers that already exist.
        OpenLogService.initialize(TestSupport.context("Setup.Second"));
        assertEquals("Setup.Second", OpenLogService.GetInternalInstance().GetName());
        TestSupport.SynchCollector receiver = new TestSupport.SynchCollector();
        // The list is read right after Warn with no waiting, so the test relies on the synchronous
        // receiver being handed the message before Warn returns.
        logger.AddSynchronousReceiver(receiver);
        logger.Warn("after the reconfiguration");
        assertEquals("Setup.Second", receiver.m_messages.get(0).GetServer());
    }

    @Test
    void missingContextComponentOrNameGivesADoNothingService()
    {
        // Three ways of starting without usable settings: a null context, a context whose lookup
        // throws config-item-not-found, and an openlog component that has no settings at all.
        OpenLogService.initialize(null);
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));

        // Removing the instance between cases makes each case start with no service rather than
        // from the previous do-nothing one.
        OpenLogService.forTestingOnlyRemoveServiceInstance();
        OpenLogService.initialize(type -> { throw new OKConfigItemNotFoundException(type); });
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));

        OpenLogService.forTestingOnlyRemoveServiceInstance();
        OpenLogService.initialize(TestSupport.context(null));
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));

        // once configured, each of them switches the service off again
        OpenLogService.initialize(TestSupport.context("Setup.On"));
        // Here an empty name, not a missing setting, turns a configured service off.
        OpenLogService.initialize(TestSupport.context(""));
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));
        OpenLogService.initialize(TestSupport.context("Setup.On"));
        OpenLogService.initialize(type -> { throw new OKConfigItemNotFoundException(type); });
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));
        OpenLogService.initialize(TestSupport.context("Setup.On"));
        OpenLogService.initialize(null);
        assertTrue(isDoNothing(OpenLogService.GetInternalInstance()));
    }

    @Test
    void deprecatedInitializeFactoryAndReconfigure()
    {
        // The second argument is the flag that IsRestrictedToLocalHost reports.
        OpenLogService.deprecatedInitialize("Setup/Deprecated", true);
        IOKLogService service = OpenLogService.GetInternalInstance();
        assertEquals("Setup.Deprecated", service.GetName(), "a slash in a sender's name becomes a dot");
        assertTrue(service.IsRestrictedToLocalHost());
        // The reference taken before this call shows the new name and flag, so the deprecated
        // initializer changes the existing instance in place.
        OpenLogService.deprecatedInitialize("Setup.Again", false);
        assertEquals("Setup.Again", service.GetName());
        assertFalse(service.IsRestrictedToLocalHost());

        // Reconfigure changes name and localhost flag on the same object, and a null name turns it
        // into a do-nothing service.
        IOKLogService created = ServiceFactory.createLogService("Setup.Factory", false);
        assertEquals("Setup.Factory", created.GetName());
        created.Reconfigure("Setup.Reconfigured", true);
        assertEquals("Setup.Reconfigured", created.GetName());
        assertTrue(created.IsRestrictedToLocalHost());
        created.Reconfigure(null, false);
        assertTrue(isDoNothing(created));

        // Both the default-named service and the explicitly disabled one come back as do-nothing
        // services.
        assertTrue(isDoNothing(ServiceFactory.createDefaultNamedLogService(true)));
        assertTrue(isDoNothing(ServiceFactory.createDisabledLogService()));
    }
}
