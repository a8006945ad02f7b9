;; Does the host's part: makes the reusable async connection manager as clj-http
;; does, GETs each URL given as an argument on it, and renders the statuses with
;; lorvitro.core.webapp.views.common/layout.
(ns clj-http.conn-mgr
  (:require [lorvitro.core.webapp.views.common :refer [layout]])
  (:import (org.apache.http.impl.nio.conn PoolingNHttpClientConnectionManager)
           (org.apache.http.impl.nio.reactor DefaultConnectingIOReactor)
           (org.apache.http.impl.nio.client HttpAsyncClients)
           (org.apache.http.client.methods HttpGet)
           (clj_http.conn_mgr ReuseableAsyncConnectionManager)))

(let [cm (proxy [PoolingNHttpClientConnectionManager ReuseableAsyncConnectionManager]
           [(DefaultConnectingIOReactor.)])
      client (.build (.setConnectionManager (HttpAsyncClients/custom) cm))]
  (.start client)
  (println (.getName (class cm)))
  (println (layout "Responses"
                   [:ul (for [url *command-line-args*]
                          [:li url " " (str (.getStatusLine (.get (.execute client (HttpGet. url) nil))))])]))
  (println (str (.getTotalStats cm)))
  (.close client))
