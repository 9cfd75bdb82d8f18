/*
 * Sets up the receiver, with every level of component Shop on for server Logging.App, and then
 * initializes the sender. The tests check the text, fields and order of the lines that reach one
 * shared collector. The collector is cleared before each test, so each test sees only its own
 * lines.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogMessage;

// Logging, as a receiver on the bus sees it
class LoggingTest
{
    static final TestSupport.Collector ms_receiver = new TestSupport.Collector();

    @BeforeAll
    static void senderAndReceiver()
    {
        OpenLogClientService.SetReceiverInterface(ms_receiver);
        OpenLogClientService.AddServer("Logging.App").GetServerComponent("Shop").EnableAllLevels(true);
        OpenLogService.initialize(TestSupport.context("Logging.App"));
    }

    @BeforeEach
    void nothingReceivedYet()
    {
        ms_receiver.m_messages.clear();
    }

    @Test
    void eachLevelGoesOutWithItsFields()
    {
        OpenLogger logger = OpenLogService.GetLogger("Shop", LoggingTest.class);
        logger.Debug("debug {0}", 1);
        logger.Info("info {0} and {1}", "a", "b");
        // Placeholders are numbered, so {2} takes the third argument and the second one, 6, goes
        // unused. The text becomes "it's 5 o'clock, 7", with the apostrophe kept.
        logger.Warn("it's {0} o'clock, {2}", 5L, 6L, 7L);
        // With the throwable first, its stack trace follows the formatted text in the message.
        logger.Error(new IllegalStateException("boom"), "error in {0}", "checkout");
        logger.Fatal("fatal {0}", true);
        logger.Action("user clicked");
        logger.FunctionBegin("pay");
        logger.FunctionEnd("pay");
        // The value from PerformanceBegin is passed to PerformanceEnd, which reports how long the
        // span took.
        logger.PerformanceEnd("payment", logger.PerformanceBegin());

        String texts = ms_receiver.texts();
        // Each received line appears as LEVEL:text and a newline, in the order of arrival.
        assertTrue(texts.startsWith("DEBUG:debug 1\nINFO:info a and b\nWARN:it's 5 o'clock, 7\nERROR:error in checkout\n"), texts);
        assertTrue(texts.contains("java.lang.IllegalStateException: boom\n\tat "), "the throwable's trace follows");
        assertTrue(texts.contains("FATAL:fatal true\nACTION:user clicked\nFUNCTION:Entering Function pay\n"
                                  + "FUNCTION:Leaving Function pay\nPERFORMANCE:payment took "), texts);

        OpenLogMessage first = ms_receiver.m_messages.get(0);
        assertEquals("Logging.App", first.GetServer());
        assertEquals("Shop", first.GetComponent());
        // A logger made with a class reports the class's full name as its location, and one made
        // with a string reports the string.
        assertEquals(LoggingTest.class.getName(), first.GetLocation());
        assertEquals(Thread.currentThread().getName(), first.GetThreadName());
        // The date has one- or two-digit fields and a four-digit year. The time has three-digit
        // milliseconds.
        assertTrue(first.GetDate().matches("\\d{1,2}-\\d{1,2}-\\d{4}"), first.GetDate());
        assertTrue(first.GetTime().matches("\\d{1,2}:\\d{2}:\\d{2}\\.\\d{3}"), first.GetTime());
    }

    @Test
    void levelThatIsOffSendsNothing()
    {
        // The receiver enabled nothing for Quiet, so its server defaults for components it has not
        // set apply, and they let Warn through.
        OpenLogComponent component = OpenLogService.GetComponent("Quiet");
        OpenLogger logger = OpenLogService.GetLogger(component, "here");
        // Turning Info off at the sender makes the logger report it off, and the line is not sent.
        component.EnableInfo(false);
        assertFalse(logger.IsInfoEnabled());
        logger.Info("not sent");
        logger.Warn("sent");
        assertEquals("WARN:sent\n", ms_receiver.texts());
    }

    @Test
    void tabsAndLineBreaksInTheTextArriveWhole()
    {
        OpenLogger logger = OpenLogService.GetLogger("Shop", "text");
        logger.Warn("one\ttwo\nthree\t");
        assertEquals("one\ttwo\nthree\t", ms_receiver.m_messages.get(0).GetMessage());
        assertEquals("text", ms_receiver.m_messages.get(0).GetLocation());
    }
}
