package com.alrivo.DBCommons;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The Interface IConnectionCreator.
 */
public interface IConnectionCreator {
    
    /** The krb conf. */
    String KRB_CONF = "java.security.krb5.conf";
    
    /** The krb realm. */
    String KRB_REALM = "java.security.krb5.realm";
    
    /** The krb kdc. */
    String KRB_KDC = "java.security.krb5.kdc";
    
    /** The krb usesubjectcredsonly. */
    String KRB_USESUBJECTCREDSONLY = "javax.security.auth.useSubjectCredsOnly";
    
    /** The krb login config. */
    String KRB_LOGIN_CONFIG = "java.security.auth.login.config";
    
    /** The jaas auth config. */
    String JAAS_AUTH_CONFIG = "JAASConfiguration";
    
    /**
     * Gets the connection.
     *
     * @param ctx
     *            the ctx
     * @return the connection
     * @throws SQLException
     *             the SQL exception
     */
    Connection getConnection(ConnectionContext ctx) throws SQLException;
}
