package com.alrivo.DBCommons;

import com.alrivo.security.Password;
import com.alrivo.utility.DBMetaDataUtility;

import java.util.Map;
import java.util.Properties;

/**
 * The Class ConnectionUtil.
 */
public class ConnectionUtil {

    /**
     * Gets the database type: the JDBC sub-protocol of the URL in lowercase, e.g. "oracle" for
     * jdbc:oracle:thin:@host:1521/db.
     *
     * @param url
     *            the connection url
     * @return the database type
     */
    public static String getDBType(String url) {
        return DBMetaDataUtility.getDBtype(url).toLowerCase();
    }

    /**
     * Sets the key to the value as a String; a null value is left out, since Properties refuses
     * null.
     *
     * @param props
     *            the props
     * @param key
     *            the key
     * @param value
     *            the value
     * @return the properties
     */
    public static Properties updateProps(Properties props, String key, Object value) {
        if (value != null) {
            props.setProperty(key, value.toString());
        }
        return props;
    }

    /**
     * Gets the driver properties from reader properties: "url" from ConnectionURL, "user" from
     * Username and "password" from Password (a Password object or a String).
     *
     * @param props
     *            the reader properties
     * @return the connection properties
     */
    public static Properties getConnectionProperties(Map<String, Object> props) {
        Properties connProperties = new Properties();
        updateProps(connProperties, "url", props.get("ConnectionURL"));
        updateProps(connProperties, "user", props.get("Username"));
        Object password = props.get("Password");
        if (password instanceof Password) {
            password = ((Password) password).getPlain();
        }
        updateProps(connProperties, "password", password);
        return connProperties;
    }
}
