package com.lansadex.openlog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchMessage;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchReceiver;
import com.lansadex.openlog.receiver.OpenLogMessage;
import com.lansadex.openlog.receiver.OpenLogReceiverInterface;

// What the tests play the caller with: a kernel context, and receivers that keep what they get.
final class TestSupport
{
    /**
     * The only type this context answers; any other type throws not found.
     */
    static final String OPENLOG_TYPE = "http://www.lansadex.com/config/component/types/openlog";

    // A context whose openlog component has the given server name (none: no settings at all).
    static IOKContext context(final String serverName)
    {
        return type -> {
            if (!OPENLOG_TYPE.equals(type)) throw new OKConfigItemNotFoundException(type);
            return new IOKComponent()
            {
                public IOKSetting[] querySettings()
                {
                    // With no server name there are no settings at all: an empty array, not null.
                    return null == serverName ? new IOKSetting[0] : new IOKSetting[] { getSetting("logging:server-name") };
                }

                public IOKSetting getSetting(String name)
                {
                    // Only logging:server-name is known; any other name gives null.
                    return "logging:server-name".equals(name) ? setting(serverName) : null;
                }
            };
        };
    }

    static IOKSetting setting(final String value)
    {
        return new IOKSetting()
        {
            public String getStringValue() { return value; }
            // Only "true", in any case, gives true; null gives false.
            public boolean getBooleanValue() { return Boolean.parseBoolean(value); }
        };
    }

    // A sender component with every level off; a new one starts with every level on.
    static OpenLogComponent quietComponent(String name)
    {
        OpenLogComponent component = OpenLogService.GetComponent(name);
        // With every level off, a test sees a line only where a receiver or the environment turns
        // that level on.
        component.EnableAllLevels(false);
        return component;
    }

    // A receiver on the bus side: keeps each message it is handed.
    static class Collector implements OpenLogReceiverInterface
    {
        /**
         * Messages can be added from any thread while the test reads them, without locking.
         */
        final List<OpenLogMessage> m_messages = new CopyOnWriteArrayList<>();

        public void OnMessageReceived(OpenLogMessage message) { m_messages.add(message); }

        /**
         * One line per message, in the form level:text.
         */
        String texts()
        {
            StringBuilder texts = new StringBuilder();
            for (OpenLogMessage message : m_messages) texts.append(message.GetLevel()).append(':').append(message.GetMessage()).append('\n');
            return texts.toString();
        }
    }

    // A synchronous receiver enabled for every level.
    static class SynchCollector implements IOKLogSynchReceiver
    {
        final List<IOKLogSynchMessage> m_messages = new CopyOnWriteArrayList<>();

        public void ReceiveMessage(IOKLogSynchMessage message) { m_messages.add(message); }

        /**
         * Subclasses override this to narrow the levels the receiver wants.
         */
        public boolean IsEnabled(IOKLogLevel level) { return true; }
    }

    private TestSupport() {}
}
