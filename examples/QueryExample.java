import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import com.alrivo.proc.events.WAEvent;
import com.alrivo.runtime.JDBCQueryExecutor;
import com.alrivo.security.PasswordCommon;

/**
 * Library example: reads the local PostgreSQL (database testdb, user test, password test) through
 * JDBCQueryExecutor and prints each event's data. The first argument, if any, replaces the query.
 */
public class QueryExample {
	public static void main(String[] args) throws Exception {
		Map<String, Object> props = new HashMap<>();
		props.put("ConnectionURL", "jdbc:postgresql://localhost:5432/testdb");
		props.put("Username", "test");
		// The caller supplies the Password object; this one only holds the plain text.
		props.put("Password", new PasswordCommon() {
			@Override
			public String getPlain() {
				return "test";
			}
		});
		props.put("Query", args.length > 0 ? args[0] : "SELECT oid, datname FROM pg_database ORDER BY oid");

		JDBCQueryExecutor executor = new JDBCQueryExecutor(props, null, false);
		executor.init();
		executor.execute();
		try {
			while (true) {
				WAEvent event = executor.nextEvent(null, null);
				System.out.println(Arrays.toString(event.data));
			}
		} catch (NoSuchElementException end) {
			// no more rows
		} finally {
			executor.close();
		}
	}
}
