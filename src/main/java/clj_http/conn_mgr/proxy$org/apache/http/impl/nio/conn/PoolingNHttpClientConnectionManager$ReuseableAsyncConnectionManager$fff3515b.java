/*
 * Subclasses the pooling non-blocking HTTP client connection manager so that each overridable
 * method can be replaced at run time by a Clojure fn. Every override looks up its own method name
 * as a string key in the volatile fn map. If a fn is found, it is called with this instance first,
 * followed by the method's arguments, with primitives boxed. Otherwise the call goes to the
 * superclass. The map is null until __initClojureFnMappings runs, so a newly constructed instance
 * behaves like its superclass, and __updateClojureFnMappings later merges in further entries.
 */
package clj_http.conn_mgr.proxy$org.apache.http.impl.nio.conn;

import clj_http.conn_mgr.ReuseableAsyncConnectionManager;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.SchemePortResolver;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.nio.conn.PoolingNHttpClientConnectionManager;
import org.apache.http.nio.NHttpClientConnection;
import org.apache.http.nio.conn.NHttpConnectionFactory;
import org.apache.http.nio.pool.SocketAddressResolver;
import org.apache.http.nio.reactor.ConnectingIOReactor;
import org.apache.http.nio.reactor.IOEventDispatch;
import org.apache.http.pool.PoolStats;
import org.apache.http.protocol.HttpContext;

/**
 * Clojure proxy: each overridable method calls the fn mapped under its name,
 * falling back to the superclass when no fn is mapped.
 */
public class PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b extends PoolingNHttpClientConnectionManager implements IProxy, ReuseableAsyncConnectionManager {

	/**
	 * Maps method-name strings to IFn values. It is volatile so that a map stored by one thread is
	 * seen by other threads on their next lookup without locking. Each change stores a whole new
	 * persistent map, so a reader sees either the old map or the new one.
	 */
	private volatile IPersistentMap __clojureFnMap;

	/**
	 * Each constructor only forwards to the matching superclass constructor and leaves the fn map
	 * null, so every call falls through to the superclass until mappings are installed.
	 */
	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, Registry registry) {
		super(reactor, factory, registry);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, Registry registry, DnsResolver dnsResolver) {
		super(reactor, factory, registry, dnsResolver);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, Registry registry, SocketAddressResolver addressResolver) {
		super(reactor, factory, registry, addressResolver);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, Registry registry, SocketAddressResolver addressResolver, long timeToLive,
			TimeUnit unit) {
		super(reactor, factory, registry, addressResolver, timeToLive, unit);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, Registry registry, SchemePortResolver portResolver,
			DnsResolver dnsResolver, long timeToLive, TimeUnit unit) {
		super(reactor, factory, registry, portResolver, dnsResolver, timeToLive, unit);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor) {
		super(reactor);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory) {
		super(reactor, factory);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, SocketAddressResolver addressResolver) {
		super(reactor, factory, addressResolver);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			Registry registry) {
		super(reactor, registry);
	}

	public PoolingNHttpClientConnectionManager$ReuseableAsyncConnectionManager$fff3515b(ConnectingIOReactor reactor,
			NHttpConnectionFactory factory, DnsResolver dnsResolver) {
		super(reactor, factory, dnsResolver);
	}

	/**
	 * Replaces the whole map. Passing null returns every method to superclass behaviour, because
	 * RT.get on a null map yields null.
	 */
	public void __initClojureFnMappings(IPersistentMap map) {
		this.__clojureFnMap = map;
	}

	public void __updateClojureFnMappings(IPersistentMap map) {
		// cons on a persistent map adds the given map's entries, with keys in the new map winning.
		// The field must already hold a map from __initClojureFnMappings, since cons is invoked on
		// it.
		this.__clojureFnMap = (IPersistentMap) this.__clojureFnMap.cons(map);
	}

	public IPersistentMap __getClojureFnMappings() {
		// The returned map is immutable, so callers cannot change the live mappings through it.
		return this.__clojureFnMap;
	}

	public void setDefaultConnectionConfig(ConnectionConfig config) {
		IFn fn;
		// The lookup runs on every call, so a mapping installed later takes effect on the next
		// call.
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "setDefaultConnectionConfig")) != null) {
			fn.invoke(this, config);
		} else {
			super.setDefaultConnectionConfig(config);
		}
	}

	public void shutdown() throws IOException {
		IFn fn;
		// The no-arg and one-arg shutdown share the key "shutdown", so a mapped fn must accept
		// both the (this) and the (this, waitMs) arities.
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "shutdown")) != null) {
			fn.invoke(this);
		} else {
			super.shutdown();
		}
	}

	public void setMaxTotal(int max) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "setMaxTotal")) != null) {
			// The int is boxed as an Integer before it reaches the fn, since IFn takes only
			// objects.
			fn.invoke(this, Integer.valueOf(max));
		} else {
			super.setMaxTotal(max);
		}
	}

	public void setDefaultMaxPerRoute(int max) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "setDefaultMaxPerRoute")) != null) {
			fn.invoke(this, Integer.valueOf(max));
		} else {
			super.setDefaultMaxPerRoute(max);
		}
	}

	public int hashCode() {
		IFn fn;
		// Any Number the fn returns is narrowed with intValue, which keeps only the low 32 bits: a
		// Long of 4294967297 becomes 1.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "hashCode")) != null
				? ((Number) fn.invoke(this)).intValue() : super.hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		IFn fn;
		// The fn's result is returned as it is, with no check that it is an instance of this
		// class.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "clone")) != null ? fn.invoke(this) : super.clone();
	}

	public void shutdown(long waitMs) throws IOException {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "shutdown")) != null) {
			// Numbers.num boxes the long as a Long, so a wait of 5000 reaches the fn as the Long
			// 5000 through the same "shutdown" key as the no-arg form.
			fn.invoke(this, Numbers.num(waitMs));
		} else {
			super.shutdown(waitMs);
		}

	}

	public int getMaxPerRoute(HttpRoute route) {
		IFn fn;
		// A nil return from the fn throws NullPointerException at intValue, so the fn must return
		// a number.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getMaxPerRoute")) != null
				? ((Number) fn.invoke(this, route)).intValue()
				: super.getMaxPerRoute(route);
	}

	public void upgrade(NHttpClientConnection connection, HttpRoute route, HttpContext context) throws IOException {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "upgrade")) != null) {
			fn.invoke(this, connection, route, context);
		} else {
			super.upgrade(connection, route, context);
		}

	}

	public boolean isRouteComplete(NHttpClientConnection connection) {
		IFn fn;
		// The fn must return a Boolean. A nil result throws NullPointerException when unboxed, and
		// any other type throws ClassCastException at the cast.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "isRouteComplete")) != null
				? ((Boolean) fn.invoke(this, connection)).booleanValue() : super.isRouteComplete(connection);
	}

	public void validatePendingRequests() {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "validatePendingRequests")) != null) {
			fn.invoke(this);
		} else {
			super.validatePendingRequests();
		}
	}

	public void closeIdleConnections(long idleTime, TimeUnit unit) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "closeIdleConnections")) != null) {
			// idleTime is boxed as a Long while unit passes through unchanged, so the fn receives
			// (this, idleTime, unit).
			fn.invoke(this, Numbers.num(idleTime), unit);
		} else {
			super.closeIdleConnections(idleTime, unit);
		}

	}

	public void setConnectionConfig(HttpHost host, ConnectionConfig config) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "setConnectionConfig")) != null) {
			fn.invoke(this, host, config);
		} else {
			super.setConnectionConfig(host, config);
		}

	}

	public Set getRoutes() {
		IFn fn;
		// The fn must return a Set or nil; nil reaches the caller as null.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getRoutes")) != null ? (Set) fn.invoke(this)
				: super.getRoutes();
	}

	public void releaseConnection(NHttpClientConnection connection, Object state, long keepAlive, TimeUnit unit) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "releaseConnection")) != null) {
			// keepAlive is boxed with Numbers.num while connection, state and unit pass through
			// unchanged, so the fn receives five arguments including this instance.
			fn.invoke(this, connection, state, Numbers.num(keepAlive), unit);
		} else {
			super.releaseConnection(connection, state, keepAlive, unit);
		}

	}

	public void routeComplete(NHttpClientConnection connection, HttpRoute route, HttpContext context) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "routeComplete")) != null) {
			fn.invoke(this, connection, route, context);
		} else {
			super.routeComplete(connection, route, context);
		}

	}

	public void setMaxPerRoute(HttpRoute route, int max) {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "setMaxPerRoute")) != null) {
			// The arguments reach the fn in the Java order: this, route, then the boxed max.
			fn.invoke(this, route, Integer.valueOf(max));
		} else {
			super.setMaxPerRoute(route, max);
		}
	}

	public void closeExpiredConnections() {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "closeExpiredConnections")) != null) {
			fn.invoke(this);
		} else {
			super.closeExpiredConnections();
		}
	}

	/**
	 * Narrowed with intValue in the same way as hashCode, so a fn returning a Long of 50 yields
	 * 50.
	 */
	public int getDefaultMaxPerRoute() {
		IFn fn;
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getDefaultMaxPerRoute")) != null
				? ((Number) fn.invoke(this)).intValue()
				: super.getDefaultMaxPerRoute();
	}

	public String toString() {
		IFn fn;
		// A fn that returns a non-String throws ClassCastException here; its result is not
		// converted to a string.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "toString")) != null ? (String) fn.invoke(this)
				: super.toString();
	}

	public Future requestConnection(HttpRoute route, Object state, long connectTimeout, long leaseTimeout, TimeUnit unit, FutureCallback callback) {
		IFn fn;
		// Both timeouts are boxed to Long in order, connect before lease, so the fn receives seven
		// arguments. Its result must be a Future or nil.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "requestConnection")) != null
				? (Future) fn.invoke(this, route, state, Numbers.num(connectTimeout), Numbers.num(leaseTimeout), unit, callback)
				: super.requestConnection(route, state, connectTimeout, leaseTimeout, unit, callback);
	}

	public void execute(IOEventDispatch dispatch) throws IOException {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "execute")) != null) {
			// When a fn is mapped, the superclass execute is not called, so whatever it does is
			// skipped unless the fn calls it itself.
			fn.invoke(this, dispatch);
		} else {
			super.execute(dispatch);
		}

	}

	public boolean equals(Object other) {
		IFn fn;
		// As with isRouteComplete, the fn must return a Boolean. Mapping equals without also
		// mapping hashCode leaves hashCode on the superclass, so the two may not agree.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "equals")) != null
				? ((Boolean) fn.invoke(this, other)).booleanValue()
				: super.equals(other);
	}

	public PoolStats getTotalStats() {
		IFn fn;
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getTotalStats")) != null ? (PoolStats) fn.invoke(this)
				: super.getTotalStats();
	}

	public ConnectionConfig getDefaultConnectionConfig() {
		IFn fn;
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getDefaultConnectionConfig")) != null
				? (ConnectionConfig) fn.invoke(this)
				: super.getDefaultConnectionConfig();
	}

	public int getMaxTotal() {
		IFn fn;
		// Narrowed with intValue, so a Long of 4294967396 returned by the fn becomes 100.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getMaxTotal")) != null ? ((Number) fn.invoke(this)).intValue()
				: super.getMaxTotal();
	}

	public ConnectionConfig getConnectionConfig(HttpHost host) {
		IFn fn;
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getConnectionConfig")) != null
				? (ConnectionConfig) fn.invoke(this, host)
				: super.getConnectionConfig(host);
	}

	public void startRoute(NHttpClientConnection connection, HttpRoute route, HttpContext context) throws IOException {
		IFn fn;
		if ((fn = (IFn) RT.get(this.__clojureFnMap, "startRoute")) != null) {
			// The connection, route and context go to the fn unchanged, in the Java argument
			// order.
			fn.invoke(this, connection, route, context);
		} else {
			super.startRoute(connection, route, context);
		}

	}

	public PoolStats getStats(HttpRoute route) {
		IFn fn;
		// Unlike getTotalStats, this uses the separate key "getStats", and the fn receives the
		// route as its second argument.
		return (fn = (IFn) RT.get(this.__clojureFnMap, "getStats")) != null ? (PoolStats) fn.invoke(this, route)
				: super.getStats(route);
	}
}
