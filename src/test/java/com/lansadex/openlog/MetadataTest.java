/*
 * Checks that the properties from metadata callbacks on the sending service are combined into each
 * logged line and decoded intact at the receiver. It also checks that callbacks added to the
 * service still apply after the service is initialized again for another application.
 */
package com.lansadex.openlog;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.lansadex.openkernel.log.IOKLogService;
import com.lansadex.openkernel.log.metadata.IOKLogMetadata;
import com.lansadex.openkernel.log.metadata.IOKLogMetadataCallback;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogMessage;

// Metadata travels with each line
class MetadataTest
{
    @Test
    void callbacksPropertiesArriveWithTheLineUntilRemoved()
    {
        TestSupport.Collector receiver = new TestSupport.Collector();
        OpenLogClientService.SetReceiverInterface(receiver);
        OpenLogClientService.AddServer("Metadata.App");
        OpenLogService.initialize(TestSupport.context("Metadata.App"));
        final IOKLogService service = OpenLogService.GetInternalInstance();

        IOKLogMetadataCallback user = () -> {
            IOKLogMetadata metadata = service.GetMetadataInstance(2);
            // These values hold a tab, a newline, '&', '=' and '%', which OLMetadata's URL-encoded
            // name=value pairs must escape so that no pair breaks apart.
            metadata.SetProperty("user", "ann\tlee");
            metadata.SetProperty("query", "a=1&b=2\nnext");
            return metadata;
        };
        IOKLogMetadataCallback session = () -> {
            IOKLogMetadata metadata = service.GetMetadataInstance(1);
            metadata.SetProperty("session", "42 %");
            return metadata;
        };
        service.AddMetadataCallback(user);
        service.AddMetadataCallback(session);
        OpenLogger logger = OpenLogService.GetLogger("Web", "request");
        logger.Warn("with metadata");

        OpenLogMessage received = receiver.m_messages.get(0);
        assertEquals("with metadata", received.GetMessage());
        assertEquals("Web", received.GetComponent());
        IOKLogMetadata metadata = received.GetMetadata();
        // Three properties, because the two callbacks' sets are merged into one metadata for the
        // line.
        assertEquals(3, metadata.GetNumProperties());
        assertEquals("ann\tlee", metadata.GetProperty("user"));
        assertEquals("a=1&b=2\nnext", metadata.GetProperty("query"));
        assertEquals("42 %", metadata.GetProperty("session"));

        service.RemoveMetadataCallback(user);
        service.RemoveMetadataCallback(session);
        logger.Warn("without");
        // With no callbacks left, the line carries no metadata at all: null, not an empty set.
        assertNull(receiver.m_messages.get(1).GetMetadata());
    }

    @Test
    void callbacksMoveWithTheServiceToItsNewApplication()
    {
        OpenLogService.initialize(TestSupport.context("Metadata.Before"));
        IOKLogService service = OpenLogService.GetInternalInstance();
        // The callback captures the service from the first initialize, and the test expects it to
        // keep working after the second.
        service.AddMetadataCallback(() -> {
            IOKLogMetadata metadata = service.GetMetadataInstance(1);
            metadata.SetProperty("tenant", "blue");
            return metadata;
        });
        OpenLogService.initialize(TestSupport.context("Metadata.After"));
        // The line is read from a receiver attached to the logger, not from the bus collector, and
        // no server is added for Metadata.After.
        TestSupport.SynchCollector receiver = new TestSupport.SynchCollector();
        OpenLogger logger = OpenLogService.GetLogger("Web", "moved");
        logger.AddSynchronousReceiver(receiver);
        logger.Warn("after the move");
        // The server name is the new application's, while the property comes from the callback
        // added before initialize was called again.
        assertEquals("Metadata.After", receiver.m_messages.get(0).GetServer());
        assertEquals("blue", receiver.m_messages.get(0).GetMetadata().GetProperty("tenant"));
    }
}
