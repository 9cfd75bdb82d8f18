import java.nio.file.Files;
import java.nio.file.Path;

import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openkernel.exceptions.OKConfigItemNotFoundException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.openlog.receiver.OpenLogClientService;
import com.lansadex.openlog.receiver.OpenLogServer;

/**
 * Both halves of OpenLog in one JVM, over the in-process bus: a receiver listens to the
 * server "ExampleShop", the sender logs a few lines, the receiver enables Debug on the
 * component, and the receiver's settings are saved and printed.
 */
public class OpenLogExample
{
    public static void main(String[] args) throws Exception
    {
        // Receiver: print each message that passes its component levels (new components: warn, error, fatal, action)
        OpenLogClientService.SetReceiverInterface(message -> System.out.println(
            "received: " + message.GetDate() + " " + message.GetTime() + " [" + message.GetServer() + "/"
            + message.GetComponent() + "] " + message.GetLevel() + " " + message.GetMessage()));
        OpenLogServer server = OpenLogClientService.AddServer("ExampleShop");

        // Sender: the kernel context names the application
        OpenLogService.initialize(new ExampleContext("ExampleShop"));
        OpenLogger logger = OpenLogService.GetLogger("Orders", OpenLogExample.class);
        logger.Info("order {0} received", 1001);
        logger.Warn("stock of item {0} is low: {1} left", "A-17", 3);
        logger.Error("order {0} failed: payment declined", 1002);
        logger.Debug("before Debug was enabled: the receiver drops this");

        server.GetServerComponent("Orders").EnableDebug(true);
        logger.Debug("after Debug was enabled: order {0} has {1} lines", 1003, 4);

        Path settings = Files.createTempFile("openlog-example", ".xml");
        Files.delete(settings);
        OpenLogClientService.SaveSettings(settings.toString());
        System.out.println("saved settings:");
        System.out.print(Files.readString(settings));
        Files.delete(settings);
    }

    // The kernel's configuration, which the application supplies: an openlog component with its settings.
    private static class ExampleContext implements IOKContext, IOKComponent
    {
        private final String m_applicationName;

        ExampleContext(String applicationName) { m_applicationName = applicationName; }

        public IOKComponent getComponentByType(String type) throws OKConfigItemNotFoundException
        {
            if (!"http://www.lansadex.com/config/component/types/openlog".equals(type))
                throw new OKConfigItemNotFoundException(type);
            return this;
        }

        public IOKSetting[] querySettings()
        {
            return new IOKSetting[] { getSetting("logging:server-name"), getSetting("logging:local-only") };
        }

        public IOKSetting getSetting(String name)
        {
            final String value = "logging:server-name".equals(name) ? m_applicationName : "true";
            return new IOKSetting()
            {
                public String getStringValue() { return value; }
                public boolean getBooleanValue() { return Boolean.parseBoolean(value); }
            };
        }
    }
}
