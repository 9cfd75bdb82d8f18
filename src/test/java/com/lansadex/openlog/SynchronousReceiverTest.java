/*
 * Checks synchronous receivers on a logger and on the whole service, console output, and the
 * environment variables that turn on console debugging and an internal log file. The service is
 * started once for the class and shared by its tests. A synchronous receiver's interest in a level
 * enables that level for the logger even when the component has it off. The environment is tested
 * in a child JVM that runs the nested entry point.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.OKLogLevels;

// Synchronous receivers and console output
class SynchronousReceiverTest
{
    /**
     * Runs once for the class with no reset between tests, so the tests share the service and its
     * console setting.
     */
    @BeforeAll
    static void sender()
    {
        OpenLogService.initialize(TestSupport.context("Synch.App"));
    }

    @Test
    void receiversGetTheLinesTheyAreEnabledForWhateverTheComponentFlags()
    {
        // Every level is off in the component, so any line delivered here comes through a
        // receiver's interest.
        OpenLogComponent component = TestSupport.quietComponent("Synch");
        OpenLogger logger = OpenLogService.GetLogger(component, SynchronousReceiverTest.class);
        TestSupport.SynchCollector onLogger = new TestSupport.SynchCollector()
        {
            // This receiver wants only DEBUG, so Info lines are neither enabled for it nor
            // delivered.
            public boolean IsEnabled(IOKLogLevel level) { return OKLogLevels.DEBUG == level; }
        };
        logger.AddSynchronousReceiver(onLogger);
        assertTrue(logger.IsDebugEnabled(), "a receiver's interest turns the level on for the logger");
        // The "{0}" placeholder is filled from the argument, giving "debug one".
        logger.Debug("debug {0}", "one");
        logger.Info("not wanted");
        assertEquals(1, onLogger.m_messages.size());
        assertEquals("debug one", onLogger.m_messages.get(0).GetMessage());
        // The server field carries the application name from the context.
        assertEquals("Synch.App", onLogger.m_messages.get(0).GetServer());

        // Once the receiver is removed, Debug reaches nothing and the count stays at one.
        logger.RemoveSynchronousReceiver(onLogger);
        logger.Debug("after removal");
        assertEquals(1, onLogger.m_messages.size());

        // on the service: every logger, those made before and after
        TestSupport.SynchCollector onService = new TestSupport.SynchCollector();
        IOKLogService service = OpenLogService.GetInternalInstance();
        // A receiver on the service gets lines from the logger made before it was added and from
        // one made after, though the component is quiet.
        service.AddSynchronousReceiver(onService);
        logger.Info("old logger");
        OpenLogService.GetLogger(component, "new").Info("new logger");
        assertEquals(2, onService.m_messages.size());
        // After removal the count stays at two.
        service.RemoveSynchronousReceiver(onService);
        logger.Info("removed");
        assertEquals(2, onService.m_messages.size());
    }

    @Test
    void consoleLoggingPrintsLines()
    {
        OpenLogger logger = OpenLogService.GetLogger("Console", "place");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing stream into a byte buffer and restored in
        // finally, so a failure cannot leave it redirected for later tests.
        System.setOut(new PrintStream(printed, true));
        try
        {
            OpenLogService.GetInternalInstance().EnableConsoleLogging(true);
            logger.Warn("to the console");
            // Console output is turned off again inside the try, so later tests do not print.
            OpenLogService.GetInternalInstance().EnableConsoleLogging(false);
            logger.Warn("no longer");
        }
        finally
        {
            System.setOut(out);
        }
        String text = printed.toString();
        // Fields after the first tab are level, component, application, thread name, place and
        // message, ending in " <ptLogMsgEnd>"; what comes before the first tab is not checked.
        assertTrue(text.contains("\tWARN\tConsole\tSynch.App\t" + Thread.currentThread().getName() + "\tplace\tto the console <ptLogMsgEnd>"), text);
        assertFalse(text.contains("no longer"), text);
    }

    // The environment is read once per process, so a child JVM runs with it.
    @Test
    void environmentTurnsOnConsoleDebuggingAndTheInternalOutfile(@TempDir Path folder) throws Exception
    {
        File outfile = folder.resolve("internal.log").toFile();
        // The same java binary and class path let the child run the nested entry point by its
        // binary name.
        ProcessBuilder child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), EnvironmentChild.class.getName());
        child.environment().put("openlog_debugging_mode", "3");
        child.environment().put("openlog_verbosity", "3");
        child.environment().put("openlog_internal_outfile", outfile.getPath());
        // Standard error is merged in, and all output is read before waitFor, so the child cannot
        // block on a full pipe.
        child.redirectErrorStream(true);
        Process process = child.start();
        String printed = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        // The Debug line is printed though the child's component is quiet, with thread main and
        // place "here".
        assertTrue(printed.contains("\tDEBUG\tChild\tEnv.App\tmain\there\tdebug from the child <ptLogMsgEnd>"), printed);
        String internal = Files.readString(outfile.toPath());
        // The internal file records the verbosity read from the environment and, at that
        // verbosity, each logged message.
        assertTrue(internal.contains("verbosity level = 3"), internal);
        assertTrue(internal.contains("Log Message: debug from the child"), "verbosity 3 logs each line: " + internal);
    }

    static class EnvironmentChild
    {
        public static void main(String[] args)
        {
            // Started by name, not from a context, so the environment alone decides the debugging
            // output.
            OpenLogService.deprecatedInitialize("Env.App", true);
            OpenLogService.GetLogger(TestSupport.quietComponent("Child"), "here").Debug("debug from the child");
        }
    }
}
