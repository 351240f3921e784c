package com.alrivo.DBCommons.connectionHelper;

import com.alrivo.DBCommons.ConnectionContext;
import com.alrivo.DBCommons.ConnectionUtil;
import com.alrivo.DBCommons.IConnectionCreator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

/**
 * The Class JAASConnectionCreator: the part the Kerberos (JAAS) creators share. It points the
 * JVM's JAAS and Kerberos settings at what the context gives and connects with the driver's own
 * Kerberos switch.
 */
abstract class JAASConnectionCreator implements IConnectionCreator {

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.IConnectionCreator#getConnection(com.alrivo.DBCommons.ConnectionContext)
     */
    @Override
    public Connection getConnection(ConnectionContext ctx) throws SQLException {
        Map<String, Object> ctxProps = ctx.getProperties();

        // These are JVM-wide settings, so the last JAAS connection made decides them for all. The
        // JDK's loaded login configuration is dropped, so the next login reads this context's file.
        System.setProperty(KRB_LOGIN_CONFIG, ctxProps.get(JAAS_AUTH_CONFIG).toString());
        javax.security.auth.login.Configuration.setConfiguration(null);
        for (String key : new String[] { KRB_CONF, KRB_REALM, KRB_KDC }) {
            if (ctxProps.get(key) != null) {
                System.setProperty(key, ctxProps.get(key).toString());
            }
        }
        // Lets the driver log in through the JAAS configuration instead of requiring a Subject.
        System.setProperty(KRB_USESUBJECTCREDSONLY, "false");

        // The driver's switch is set first, so a context property of the same name replaces it.
        Properties props = getKerberosProperties();
        for (Map.Entry<String, Object> entry : ctxProps.entrySet()) {
            props = ConnectionUtil.updateProps(props, entry.getKey(), entry.getValue());
        }
        props = ConnectionUtil.updateProps(props, "user", ctx.getUsername());
        props = ConnectionUtil.updateProps(props, "password", ctx.getPassword());

        return DriverManager.getConnection(ctx.getConnectionURL(), props);
    }

    /**
     * Gets the driver properties that turn on its Kerberos authentication.
     *
     * @return the kerberos properties
     */
    abstract Properties getKerberosProperties();
}
