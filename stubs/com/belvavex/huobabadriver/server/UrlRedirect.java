/*
 * Part of the backend stand-in: once BackendServer starts in a JVM, every http and https URL opened
 * there (Glide's image loads use URL.openConnection) goes to the address in the hbb.server setting,
 * as okhttputils' posts do (OkHttpUtils.serverUrl): scheme and host replaced, path and query kept.
 * Without the setting a URL opens as it is.
 */
package com.belvavex.huobabadriver.server;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class UrlRedirect extends URLStreamHandler {
    /** Made before the handler is in place, they keep the JDK's own handlers, which open the connections. */
    private final URL http = new URL("http://localhost/");
    private final URL https = new URL("https://localhost/");

    private UrlRedirect() throws MalformedURLException {
    }

    /** A JVM takes one handler factory: a later call (each Robolectric sandbox loads this class anew) keeps the first. */
    static void install() {
        try {
            UrlRedirect handler = new UrlRedirect();
            URL.setURLStreamHandlerFactory(p -> p.equals("http") || p.equals("https") ? handler : null);
        } catch (Error | MalformedURLException alreadyInPlace) {
            // the first one stays
        }
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String target = OkHttpUtils.serverUrl(u.toString());
        return new URL(target.startsWith("https:") ? https : http, target).openConnection();
    }
}
