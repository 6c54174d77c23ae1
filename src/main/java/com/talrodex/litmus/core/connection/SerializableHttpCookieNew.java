/*
 * Applies the same wrapping scheme as the HttpCookie variant to an Apache HttpClient Cookie.
 * writeObject streams selected attributes, and readObject rebuilds them into a BasicClientCookie
 * that getCookie then prefers over the null original. Only name, value, comment, domain, path and
 * version are carried, so other attributes such as expiry or the secure flag are not restored.
 */
package com.talrodex.litmus.core.connection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SerializableHttpCookieNew implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    private transient final org.apache.http.cookie.Cookie cookie;
    private transient BasicClientCookie clientCookie;

    public SerializableHttpCookieNew(final org.apache.http.cookie.Cookie cookie) {
        this.cookie = cookie;
    }

    public org.apache.http.cookie.Cookie getCookie() {
        org.apache.http.cookie.Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        // Version is the only primitive; the five strings may be null and are read back in this
        // same order.
        out.writeInt(cookie.getVersion());
    }

    private void readObject(final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setVersion(in.readInt());
    }

}
