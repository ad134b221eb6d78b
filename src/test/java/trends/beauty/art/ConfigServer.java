/*
 * Makes the stub config folder reachable over HTTP for tests by launching Python's http.server on
 * the loopback port, unless a connection there already succeeds. start is synchronized so
 * concurrent callers cannot launch two servers, and a shutdown hook ends the process when the JVM
 * exits.
 */
package trends.beauty.art;

import java.io.File;
import java.net.Socket;

/** Serves stubs/config on 127.0.0.1:8765 unless something answers there. */
public class ConfigServer {
    public static synchronized void start() throws Exception {
        if (isUp()) return;
        var p = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1", "--directory",
                new File("stubs/config").getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "config-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Waits up to about ten seconds for the port to accept connections, and returns without
        // error if it never does.
        for (int i = 0; i < 100 && !isUp(); i++) Thread.sleep(100);
    }

    private static boolean isUp() {
        // A successful connect means something is listening; any exception counts as down.
        try (var s = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
