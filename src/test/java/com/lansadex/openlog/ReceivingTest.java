/*
 * Checks the receiving side. Lines pass only if the server component's levels allow them, and a
 * component the receiver has not set starts from the server defaults. Lines of an application with
 * no server on the receiver never arrive, and AddServer refuses null, empty and slash-containing
 * names.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.OKLogInvalidNameException;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogServer;
import com.lansadex.openlog.receiver.OpenLogServerComponent;

// Receiving a server's lines
class ReceivingTest
{
    @Test
    void linesArriveFilteredByTheReceiversComponentLevels()
    {
        TestSupport.Collector receiver = new TestSupport.Collector();
        OpenLogClientService.SetReceiverInterface(receiver);
        OpenLogServer server = OpenLogClientService.AddServer("Receiving.App");
        OpenLogService.initialize(TestSupport.context("Receiving.App"));
        OpenLogger logger = OpenLogService.GetLogger("Stock", "depot");
        assertTrue(logger.IsDebugEnabled() && logger.IsInfoEnabled(), "the sender sends every level of a new component");

        logger.Debug("d");
        logger.Info("i");
        logger.Warn("w");
        logger.Error("e");
        logger.Fatal("f");
        logger.Action("a");
        logger.FunctionBegin("fn");
        logger.PerformanceEnd("p", 0);
        // Of the eight calls, only Warn, Error, Fatal and Action pass. The receiver's defaults for
        // a component it has not set leave Debug, Info, Function and Performance off.
        assertEquals("WARN:w\nERROR:e\nFATAL:f\nACTION:a\n", receiver.texts(), "the server's defaults for a new component");

        OpenLogServerComponent stock = server.GetServerComponent("Stock");
        assertTrue(stock.IsWarnEnabled() && !stock.IsInfoEnabled());
        // Turning Warn off on the server component drops the next Warn, so the count stays at
        // four.
        stock.EnableWarn(false);
        logger.Warn("w2");
        assertEquals(4, receiver.m_messages.size());
    }

    @Test
    void linesOfAnotherApplicationDoNotArrive()
    {
        TestSupport.Collector receiver = new TestSupport.Collector();
        OpenLogClientService.SetReceiverInterface(receiver);
        OpenLogClientService.AddServer("Receiving.Watched");
        // No server was added for Receiving.Unwatched, so its Error is not delivered, even though
        // a new component at the sender sends every level.
        IOKLogService other = ServiceFactory.createLogService("Receiving.Unwatched", true);
        other.GetLogger(other.GetComponent("Any"), "x").Error("not for us");
        assertEquals(0, receiver.m_messages.size());
    }

    @Test
    void emptyServerNamesAreRefused()
    {
        assertThrows(OKLogInvalidNameException.class, () -> OpenLogClientService.AddServer(null));
        assertThrows(OKLogInvalidNameException.class, () -> OpenLogClientService.AddServer(""));
        assertThrows(OKLogInvalidNameException.class, () -> OpenLogClientService.AddServer("a/b"));
    }
}
