// Stand-in for the mobile hotspot device the app manages (no real device is reachable here). It keeps the device's
// state in memory (DeviceState) and answers the device's HTTP interface on a free loopback port: GET /login.cgi with
// the digest challenge, the login check against the admin password, and each /api/<name> request of the app's
// request table (DeviceApi), replying in the formats the app's parsers read and applying each change to the state.
// start() sets the system property mifi.device.host to 127.0.0.1:<port>, which the app uses as the device address;
// the port above it is the device's socket channel (getSocketServer(), answered by DeviceSocket).
package stub.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceStandIn {
    public static final String HOST_PROPERTY = "mifi.device.host";
    public static final String API_PREFIX = "/api/";
    public static final String LOGIN_CHALLENGE_PATH = "/login.cgi";

    public final DeviceState state;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<String, Route>();
    final DigestLogin digest = new DigestLogin();
    private final DeviceHttpServer server;
    private final ServerSocket socketServer;

    private static final class Route {
        final boolean needsLogin;
        final DeviceHandler handler;

        Route(boolean needsLogin, DeviceHandler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    private DeviceStandIn(DeviceState state) throws IOException {
        this.state = state;
        addHandler(LOGIN_CHALLENGE_PATH, false, new DeviceHandler() {
            public DeviceResponse handle(DeviceRequest request) {
                return login(request, true);
            }
        });
        DeviceApi.register(this);
        CarrierCardApi.register(this);
        DeviceWebDav.register(this);
        // The app reaches the device's socket channel at the HTTP port + 1, so both ports are taken together.
        ServerSocket http = null;
        ServerSocket socket = null;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int attempt = 0; socket == null; attempt++) {
            http = new ServerSocket(0, 50, loopback);
            try {
                socket = new ServerSocket(http.getLocalPort() + 1, 50, loopback);
            } catch (IOException e) {
                http.close();
                if (attempt == 20) {
                    throw e;
                }
            }
        }
        socketServer = socket;
        new DeviceSocket(state, socketServer).start();
        server = new DeviceHttpServer(http, new DeviceHttpServer.Dispatcher() {
            public DeviceResponse dispatch(DeviceRequest request) {
                return DeviceStandIn.this.dispatch(request);
            }
        });
    }

    /** Starts a device with factory state and points mifi.device.host at it. */
    public static DeviceStandIn start() {
        return start(new DeviceState());
    }

    public static DeviceStandIn start(DeviceState state) {
        try {
            DeviceStandIn device = new DeviceStandIn(state);
            System.setProperty(HOST_PROPERTY, device.getHost());
            return device;
        } catch (IOException e) {
            throw new IllegalStateException("device stand-in did not start", e);
        }
    }

    public void stop() {
        server.close();
        try {
            socketServer.close();
        } catch (IOException e) {
            // already closed
        }
        if (getHost().equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
    }

    public int getPort() {
        return server.getPort();
    }

    /** host:port, the value of mifi.device.host. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    /** Bound to 127.0.0.1 at getPort() + 1 for the device's socket channel (answered by DeviceSocket). */
    public ServerSocket getSocketServer() {
        return socketServer;
    }

    public DeviceState getState() {
        return state;
    }

    /** Ends the login session, as the device does on a timeout: the next request is answered UNAUTHORIZED. */
    public void expireSession() {
        state.loggedIn = false;
    }

    /** Adds (or replaces) the handler of one path. needsLogin: answered UNAUTHORIZED until a login. */
    public synchronized void addHandler(String path, boolean needsLogin, DeviceHandler handler) {
        routes.put(path, new Route(needsLogin, handler));
    }

    /** A handler for every path below a prefix (for file trees such as the storage card). */
    public synchronized void addPrefixHandler(String prefix, boolean needsLogin, DeviceHandler handler) {
        prefixRoutes.put(prefix, new Route(needsLogin, handler));
    }

    private DeviceResponse dispatch(DeviceRequest request) {
        Route route;
        synchronized (this) {
            route = routes.get(request.path);
            if (route == null) {
                String best = null;
                for (String prefix : prefixRoutes.keySet()) {
                    if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                route = best == null ? null : prefixRoutes.get(best);
            }
        }
        synchronized (state) {
            if (state.poweredOff) {
                return null;
            }
            if (route == null) {
                return notFound(request);
            }
            if (route.needsLogin && !state.loggedIn) {
                return DeviceResponse.xml(XmlReply.loginStatus("UNAUTHORIZED"));
            }
            try {
                return route.handler.handle(request);
            } catch (IllegalArgumentException e) {
                return DeviceResponse.error(400, "bad request: " + e.getMessage());
            } catch (Exception e) {
                return DeviceResponse.error(500, String.valueOf(e));
            }
        }
    }

    private static DeviceResponse notFound(DeviceRequest request) {
        DeviceResponse r = DeviceResponse.xml(new XmlReply().open("result").leaf("status", "unknown request")
                .leaf("path", request.path).toString());
        r.status = 404;
        return r;
    }

    /**
     * The digest login. Without an Authorization header the challenge path answers 200 with the challenge as its
     * first header; a good Authorization logs in (200), a wrong one is refused with 401 and a new challenge.
     */
    DeviceResponse login(DeviceRequest request, boolean challengePath) {
        String authorization = request.header("authorization");
        if (authorization == null) {
            if (!challengePath) {
                return DeviceResponse.error(401, "unauthorized").firstHeader("WWW-Authenticate", digest.challenge());
            }
            return DeviceResponse.xml(DeviceReplies.done()).firstHeader("WWW-Authenticate", digest.challenge());
        }
        if (!digest.check(request.method, authorization, state.adminPassword)) {
            state.loggedIn = false;
            return DeviceResponse.error(401, "unauthorized").firstHeader("WWW-Authenticate", digest.challenge());
        }
        state.loggedIn = true;
        DeviceResponse ok = DeviceResponse.xml(DeviceReplies.done());
        return challengePath ? ok.firstHeader("WWW-Authenticate", digest.challenge()) : ok;
    }
}
