package com.alrivo.DBCommons.connectionHelper;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class PostgresConnectionCreator: connects to PostgreSQL with Kerberos through the JAAS
 * configuration of the context.
 */
public class PostgresConnectionCreator extends JAASConnectionCreator {

    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(PostgresConnectionCreator.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.connectionHelper.JAASConnectionCreator#getKerberosProperties()
     */
    @Override
    Properties getKerberosProperties() {
        logger.debug("Using JAAS login for PostgreSQL");
        Properties props = new Properties();
        // PgJDBC logs in through the JAAS entry named by jaasApplicationName ("pgjdbc" is the
        // driver's own default) when the server asks for GSSAPI.
        props.setProperty("jaasLogin", "true");
        props.setProperty("jaasApplicationName", "pgjdbc");
        return props;
    }
}
