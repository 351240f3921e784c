package com.alrivo.DBCommons;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The Class ConnectionContext.
 */
public class ConnectionContext {

    /** The connection URL. */
    private final String connectionURL;
    
    /** The properties. */
    private final Map<String, Object> properties;
    
    /** The username. */
    private final String username;
    
    /** The password. */
    private final String password;

    /**
     * Instantiates a new connection context.
     *
     * @param connectionURL
     *            the connection URL
     * @param propsDef
     *            the props def
     * @param props
     *            the props
     * @param username
     *            the username
     * @param password
     *            the password
     */
    public ConnectionContext(String connectionURL, Properties propsDef, Map<String, Object> props, String username, String password) {
        this.connectionURL = connectionURL;
        // A new map is built, so the context never holds the caller's map or Properties object;
        // the values themselves are shared, not copied.
        this.properties = new HashMap<String, Object>();

        if (propsDef != null) {
            // propertyNames() also returns keys from the Properties defaults chain, and
            // getProperty resolves them the same way; it throws ClassCastException if any key is
            // not a String.
            Enumeration<String> enums = (Enumeration<String>) propsDef.propertyNames();
            while (enums.hasMoreElements()) {
                String key = enums.nextElement();
                String value = propsDef.getProperty(key);
                this.properties.put(key, value);
            }
        }

        // Applied after propsDef, so a key present in both sources takes the value from props.
        if (props != null) {
            this.properties.putAll(props);
        }

        this.username = username;
        this.password = password;
    }

    /**
     * Instantiates a new connection context.
     *
     * @param connectionURL
     *            the connection URL
     * @param propsDef
     *            the props def
     * @param username
     *            the username
     * @param password
     *            the password
     */
    public ConnectionContext(String connectionURL, Properties propsDef, String username, String password) {
        // Passing null for the map makes the Properties object the only source of entries.
        this(connectionURL,propsDef, null, username, password);
    }
    
    /**
     * Instantiates a new connection context.
     *
     * @param connectionURL
     *            the connection URL
     * @param props
     *            the props
     * @param username
     *            the username
     * @param password
     *            the password
     */
    public ConnectionContext(String connectionURL, Map<String, Object> props, String username, String password) {
        // Passing null for propsDef makes the map the only source of entries.
        this( connectionURL, null, props, username, password);
    }

    /**
     * Gets the connection URL.
     *
     * @return the connectionURL
     */
    public String getConnectionURL() {
        return connectionURL;
    }
    /**
     * Gets the properties.
     *
     * @return the properties
     */
    public Map<String, Object> getProperties() {
        // Returns the internal mutable map; changes made by a caller are seen by every later user
        // of this context.
        return properties;
    }

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // the password is masked so that it never ends up in logs
        return "ConnectionContext{" + "connectionURL='" + connectionURL + '\'' + ", properties=" + properties + ", username='"
                + username + '\'' + ", password='" + (password == null ? null : "****") + '\'' + '}';
    }
}
