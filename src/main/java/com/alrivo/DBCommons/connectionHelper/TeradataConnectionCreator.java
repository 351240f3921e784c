package com.alrivo.DBCommons.connectionHelper;

import com.alrivo.DBCommons.ConnectionContext;
import com.alrivo.DBCommons.ConnectionUtil;
import com.alrivo.DBCommons.IConnectionCreator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class TeradataConnectionCreator: the Teradata driver takes its connection parameters in the
 * URL, after the "/", as comma-separated KEY=VALUE pairs.
 */
public class TeradataConnectionCreator implements IConnectionCreator {

    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(TeradataConnectionCreator.class);

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.IConnectionCreator#getConnection(com.alrivo.DBCommons.ConnectionContext)
     */
    @Override
    public Connection getConnection(ConnectionContext ctx) throws SQLException {
        List<String> params = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : ctx.getProperties().entrySet()) {
            if (entry.getValue() != null) {
                params.add(entry.getKey() + "=" + entry.getValue());
            }
        }

        // jdbc:teradata://host gets "/K1=V1,K2=V2"; parameters already in the URL are kept and the
        // context's are added after them.
        String url = ctx.getConnectionURL();
        if (!params.isEmpty()) {
            int slash = url.indexOf('/', "jdbc:teradata://".length());
            if (slash < 0) {
                url = url + "/";
            } else if (slash < url.length() - 1) {
                url = url + ",";
            }
            url = url + String.join(",", params);
        }
        logger.debug("Connecting to Teradata with url " + url);

        Properties props = new Properties();
        props = ConnectionUtil.updateProps(props, "user", ctx.getUsername());
        props = ConnectionUtil.updateProps(props, "password", ctx.getPassword());

        return DriverManager.getConnection(url, props);
    }
}
