/*
 * Checks that a Clojure proxy over the pooling async connection manager and the marker interface
 * is an instance of the expected proxy class, that one of its methods can be swapped at run time,
 * and that it pools connections for a real async client. A local HTTP server echoes each request
 * path as the body. Two sequential GETs to one host should then leave one available connection on
 * one route.
 */
package clj_http.conn_mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import clj_http.conn_mgr.proxy$org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b;

import clojure.java.api.Clojure;
import clojure.lang.RT;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class ReuseableAsyncConnectionManagerTest {

	@Test
	public void proxyLoadsThisClassAndPoolsTheClientsConnections() throws Exception {
		// load-string evaluates the forms in order and returns the proxy built by the last one;
		// the ns form imports the marker interface the proxy implements.
		PoolingNHttpClientConnectionManager cm = (PoolingNHttpClientConnectionManager) Clojure.var("clojure.core", "load-string").invoke("""
				(ns clj-http.conn-mgr
				  (:import (org.apache.http.impl.nio.conn PoolingNHttpClientConnectionManager)
				           (org.apache.http.impl.nio.reactor DefaultConnectingIOReactor)
				           (clj_http.conn_mgr ReuseableAsyncConnectionManager)))
				(proxy [PoolingNHttpClientConnectionManager ReuseableAsyncConnectionManager]
				       [(DefaultConnectingIOReactor.)]
				  (getMaxTotal [] 7))""");
		// assertSame proves the proxy for this superclass and interface pair is an instance of
		// exactly this class.
		assertSame(PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b.class, cm.getClass());
		assertEquals(7, cm.getMaxTotal());
		// update-proxy replaces the getMaxTotal mapping; the new fn gets the proxy as its first
		// argument, hence its single parameter.
		Clojure.var("clojure.core", "update-proxy").invoke(cm,
				RT.map("getMaxTotal", Clojure.var("clojure.core", "eval").invoke(Clojure.read("(fn [_] 9)"))));
		assertEquals(9, cm.getMaxTotal());
		// Methods the proxy does not map fall through to the superclass, whose default per-route
		// limit is 2.
		assertEquals(2, cm.getDefaultMaxPerRoute());

		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().getBytes();
			// Sending the exact body length sets Content-Length, so the connection can stay open
			// for reuse.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try (CloseableHttpAsyncClient client = HttpAsyncClients.custom().setConnectionManager(cm).build()) {
			client.start();
			HttpHost host = new HttpHost("127.0.0.1", server.getAddress().getPort());
			for (String path : new String[] { "/a", "/b" }) {
				// get() blocks until the response arrives, so the requests run one after another
				// and the second can reuse the first's connection.
				HttpResponse response = client.execute(new HttpGet(host.toURI() + path), null).get();
				assertEquals(200, response.getStatusLine().getStatusCode());
				assertEquals(path, EntityUtils.toString(response.getEntity()));
			}
			// After both requests, the single pooled connection has returned to the pool as
			// available.
			assertEquals(1, cm.getTotalStats().getAvailable());
			assertEquals(Set.of(new HttpRoute(host)), cm.getRoutes());
		} finally {
			// Try-with-resources has already closed the client when this runs; a delay of 0 stops
			// the server at once.
			server.stop(0);
		}
	}
}
