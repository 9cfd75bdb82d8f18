/*
 * Checks, on a sender initialized once for the class as Groups.App, how a component enables
 * standard and custom levels and how a group passes level changes to its member components and
 * subgroups. It also checks which component names the service refuses. The tests rely on
 * components from TestSupport.quietComponent having off the levels they assert are off, such as
 * Info at first.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.log.IOKLogComponent;
import com.lansadex.openkernel.log.IOKLogGroup;
import com.lansadex.openkernel.log.OKLogLevels;

// Components, groups and levels on the sender
class ComponentsGroupsTest
{
    @BeforeAll
    static void sender()
    {
        OpenLogService.initialize(TestSupport.context("Groups.App"));
    }

    @Test
    void componentLevelsAndCustomLevels()
    {
        // GetComponent with the same name returns the same instance, so a change made through
        // either reference shows in both.
        OpenLogComponent component = TestSupport.quietComponent("Levels");
        assertSame(component, OpenLogService.GetComponent("Levels"));
        component.EnableDebug(true);
        component.EnableFunction(true);
        component.Enable(OKLogLevels.PERFORMANCE, true);
        // A name that is not one of the standard levels becomes a custom level on this component.
        component.Enable("Audit", true);
        assertTrue(component.IsDebugEnabled());
        assertTrue(component.IsFunctionEnabled());
        assertTrue(component.IsPerformanceEnabled());
        assertFalse(component.IsInfoEnabled());
        assertTrue(component.IsEnabled("AUDIT"), "custom level names ignore case");
        assertTrue(component.IsEnabled("debug"), "a standard level by name");
        assertFalse(component.IsEnabled("Billing"));
        component.Enable("Audit", false);
        assertFalse(component.IsEnabled("Audit"));
        // EnableAllLevels also turns on the levels that were never set singly above, as the next
        // assertion shows for five of them.
        component.EnableAllLevels(true);
        assertTrue(component.IsInfoEnabled() && component.IsWarnEnabled() && component.IsErrorEnabled()
                   && component.IsFatalEnabled() && component.IsActionEnabled());
    }

    @Test
    void groupPassesLevelsToItsComponentsAndSubgroups()
    {
        OpenLogComponent web = TestSupport.quietComponent("Web");
        OpenLogComponent db = TestSupport.quietComponent("Db");
        OpenLogComponent cache = TestSupport.quietComponent("Cache");
        OpenLogComponent outside = TestSupport.quietComponent("Outside");
        OpenLogGroup backend = OpenLogService.GetGroup("Backend");
        OpenLogGroup storage = OpenLogService.GetGroup("Storage");
        assertTrue(backend.AddComponent(web));
        assertTrue(storage.AddComponents(new IOKLogComponent[] { db, cache }));
        assertTrue(backend.AddGroups(new IOKLogGroup[] { storage }));
        // Each group now contains the other, and the enabling calls below must still return.
        assertTrue(storage.AddGroup(backend), "groups may contain each other");

        // Reaches Web directly and reaches Db and Cache through Storage, but not Outside, which is
        // in no group.
        backend.EnableInfo(true);
        assertTrue(web.IsInfoEnabled() && db.IsInfoEnabled() && cache.IsInfoEnabled());
        assertFalse(outside.IsInfoEnabled());
        // Through the cycle, a level set on Storage also reaches Web, which belongs to Backend.
        storage.Enable("Audit", true);
        assertTrue(web.IsEnabled("Audit") && db.IsEnabled("Audit"));
        // Through Storage, this turns off Db's Info, which was set above, and its Fatal.
        backend.EnableAllLevels(false);
        assertFalse(db.IsInfoEnabled() || db.IsFatalEnabled());

        // The root group is also found by the empty name and cannot join another group. Its
        // changes reach every component, including ones in no named group.
        OpenLogGroup root = OpenLogService.GetRootGroup();
        assertSame(root, OpenLogService.GetGroup(""));
        assertFalse(backend.AddGroup(root), "the root group is in no group");
        root.EnableWarn(true);
        assertTrue(outside.IsWarnEnabled() && web.IsWarnEnabled());
    }

    @Test
    void invalidComponentNamesAreRefused()
    {
        // GetComponent answers null, not an exception, for each of these names.
        assertNull(OpenLogService.GetComponent(""));
        assertNull(OpenLogService.GetComponent(null));
        assertNull(OpenLogService.GetComponent("tab\tin name"));
        assertNull(OpenLogService.GetComponent("x".repeat(129)));
    }
}
