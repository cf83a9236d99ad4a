// Stand-in host for the app's servers, which cannot be had here: one HTTP server on this machine
// (127.0.0.1, the port of the itfer.server setting) that serves the alumni API's replacement under
// /comb-schoolmate/rest/ and the IM API's under /im/. Tests and the start command run it
// in-process.
package stub;

import com.norlatro.itfer.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

public class LocalServer {

    private static AlumniServer sAlumni;
    private static ImServer sIm;

    /** Starts the servers once, then gives them back with their data seeded anew. */
    public static synchronized AlumniServer start() throws IOException {
        if (sAlumni == null) {
            URI uri = URI.create(AppConfig.SERVER);
            if (!"127.0.0.1".equals(uri.getHost())) {
                throw new IllegalStateException("set -Ditfer.server=http://127.0.0.1:PORT to run the servers here");
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
            sAlumni = new AlumniServer(AppConfig.ALUMNI_API);
            server.createContext(URI.create(AppConfig.ALUMNI_API).getPath(), sAlumni);
            sIm = new ImServer();
            server.createContext("/im/", sIm);
            server.start();
        }
        sAlumni.seed();
        sIm.seed();
        return sAlumni;
    }

    /** The IM API's replacement, once start() has run. */
    public static ImServer im() {
        return sIm;
    }
}
