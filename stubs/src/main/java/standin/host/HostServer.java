// Stand-in for the host server (not part of this project's code): the one start. It starts the
// stand-in outside systems, creates the host's context with every plug-in's own Spring context
// (classpath*:META-INF/ibmsvc2/*-context.xml), and serves the plug-ins' REST APIs with Jetty,
// one DispatcherServlet per API prefix, each loading that plug-in's servlet context.
package standin.host;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;

import standin.ibmsvc2.IBMSVC2StandIn;
import standin.indexengine.IndexEngineStandIn;

public class HostServer {

    private static final Logger logger = LoggerFactory.getLogger(HostServer.class);

    /** API prefix → servlet context of the plug-in (or of the host) that serves it. */
    static final Map<String, String> DISPATCHERS = new LinkedHashMap<>();
    static {
        DISPATCHERS.put("/api/*", "classpath:standin/host/host-servlet.xml");
        DISPATCHERS.put("/api/ibmsvc2/*", "classpath:META-INF/ibmsvc2/web/ibmsvc2-servlet.xml");
        DISPATCHERS.put("/api/endeavour/catalog/ibmsvc2/*", "classpath:META-INF/ibmsvc2/web/catalog-ibmsvc2-servlet.xml");
        DISPATCHERS.put("/api/endeavour/catalog/recovery/*", "classpath:standin/host/recovery-catalog-servlet.xml");
        DISPATCHERS.put("/api/securityscanserver/*", "classpath:META-INF/ibmsvc2/web/securityscanserver-servlet.xml");
    }

    private Server server;
    private IBMSVC2StandIn storageSystem;
    private IndexEngineStandIn indexEngine;
    private XmlWebApplicationContext rootContext;

    public static void main(String[] args) throws Exception {
        HostServer host = new HostServer().start();
        logger.info("Host listening on {}", host.getPort());
        host.server.join();
    }

    public synchronized HostServer start() throws Exception {
        if (Boolean.parseBoolean(System.getProperty("ibmsvc2.standin.enabled", "true"))) {
            storageSystem = new IBMSVC2StandIn().start();
        }
        if (Boolean.parseBoolean(System.getProperty(IndexEngineStandIn.PROP_ENABLED, "true"))) {
            indexEngine = new IndexEngineStandIn().start();
        }
        // the host's own address, as the plug-ins read it (setting of the same name, else 127.0.0.1)
        if (PreferenceUtil.getValue("pref.system.configuration.ecxserverip") == null) {
            PreferenceUtil.setValue("pref.system.configuration.ecxserverip", "127.0.0.1");
        }
        rootContext = new XmlWebApplicationContext();
        rootContext.setConfigLocations("classpath:standin/host/host-context.xml",
                "classpath*:META-INF/ibmsvc2/*-context.xml");

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // fixed: the plug-ins' code and context files name http://localhost:8082/
        connector.setHost("127.0.0.1");
        connector.setPort(8082);
        server.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        handler.setContextPath("/");
        handler.addEventListener(new ContextLoaderListener(rootContext));
        for (Map.Entry<String, String> d : DISPATCHERS.entrySet()) {
            if (!new ClassPathResource(d.getValue().substring("classpath:".length())).exists()) {
                continue; // that plug-in's API is not joined yet
            }
            XmlWebApplicationContext servletContext = new XmlWebApplicationContext();
            servletContext.setConfigLocation(d.getValue());
            DispatcherServlet servlet = new DispatcherServlet(servletContext);
            servlet.setDispatchOptionsRequest(true);
            ServletHolder holder = new ServletHolder(d.getKey(), servlet);
            holder.setInitOrder(1);
            handler.addServlet(holder, d.getKey());
            String bare = d.getKey().substring(0, d.getKey().length() - 2);
            if (!"/api".equals(bare)) {
                // the API's collection is also reached without the trailing slash, as its links name it
                handler.addServlet(new ServletHolder(new HttpServlet() {
                    @Override
                    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
                        req.getRequestDispatcher(bare + "/").forward(req, resp);
                    }
                }), bare);
            }
        }
        server.setHandler(handler);
        server.start();
        return this;
    }

    public synchronized void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (storageSystem != null) {
            storageSystem.stop();
        }
        if (indexEngine != null) {
            indexEngine.stop();
        }
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public WebApplicationContext getContext() {
        return rootContext;
    }

    public IBMSVC2StandIn getStorageSystem() {
        return storageSystem;
    }

    public IndexEngineStandIn getIndexEngine() {
        return indexEngine;
    }
}
