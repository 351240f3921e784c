package com.alrivo.DBCommons.connectionHelper;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class OracleConnectionCreator: connects to Oracle with Kerberos through the JAAS
 * configuration of the context.
 */
public class OracleConnectionCreator extends JAASConnectionCreator {

    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(OracleConnectionCreator.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.connectionHelper.JAASConnectionCreator#getKerberosProperties()
     */
    @Override
    Properties getKerberosProperties() {
        logger.debug("Using Kerberos authentication for Oracle");
        Properties props = new Properties();
        // The Oracle thin driver's switch for Kerberos authentication.
        props.setProperty("oracle.net.authentication_services", "(KERBEROS5)");
        return props;
    }
}
