/*
 * Stand-in for the laboratory's SQL Server, which cannot run on this machine. A JDBC driver for
 * URLs "jdbc:sqlserver-standin:<script>": the first connection of a process loads <script> (the lab
 * system's tables and data, in H2's SQL) into an in-memory H2 database in MSSQLServer mode, kept for
 * the life of the process. The T-SQL this program sends is handed on to H2, turned into H2's SQL
 * where H2 refuses it. It also holds the lab system's functions that the script declares.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerStandIn implements Driver {

	private static final String PREFIJO = "jdbc:sqlserver-standin:";
	private static final Set<String> cargadas = new HashSet<>();

	private static final Pattern VISTA = Pattern.compile("(?is)\\s*(create|alter)\\s+view\\s+(\\w+)\\s+with\\s+encryption\\s+as\\s");
	private static final Pattern AS_FINAL = Pattern.compile("(?i)\\bas$");
	private static final Pattern IGUAL_CASE = Pattern.compile("(?i)\\s*=\\s*(?=case\\b)");
	private static final Pattern PALABRA = Pattern.compile("(?i)\\b(case|end)\\b|'");
	private static final Pattern PIVOT = Pattern.compile("(?is)\\)\\s*(?:as\\s+)?(\\w+)\\s+pivot\\s*\\(\\s*(\\w+)\\s*\\(\\s*([\\w\\[\\]]+)\\s*\\)"
			+ "\\s*for\\s+([\\w\\[\\]]+)\\s+in\\s*\\(([^)]*)\\)\\s*\\)\\s*(?:as\\s+)?(\\w+)");

	static {
		try {
			DriverManager.registerDriver(new SQLServerStandIn());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String script = url.substring(PREFIJO.length());
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + script
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1");
		synchronized (cargadas) {
			if (!cargadas.contains(script)) {
				try (Statement st = h2.createStatement()) {
					st.execute("CREATE SCHEMA sys");
					st.execute("CREATE TABLE sys.all_objects([object_id] INT IDENTITY, [name] VARCHAR(128) UNIQUE, [type] CHAR(2), [modify_date] TIMESTAMP)");
					st.execute("RUNSCRIPT FROM '" + script.replace("'", "''") + "'");
				}
				cargadas.add(script);
			}
		}
		return conexion(h2);
	}

	/** The connection hands its SQL to H2 translated, and its statements are wrapped the same way. */
	private static Connection conexion(Connection h2) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, m, args) -> {
			if (m.getName().equals("prepareStatement")) {
				args[0] = traducir(h2, (String) args[0]);
			}
			Object r = invocar(h2, m, args);
			return m.getName().equals("createStatement") ? sentencia((Statement) r, (Connection) proxy, h2) : r;
		});
	}

	private static Statement sentencia(Statement st, Connection proxyConexion, Connection h2) {
		return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class }, (proxy, m, args) -> {
			if (m.getName().equals("getConnection")) {
				if (st.isClosed()) {
					throw new SQLException("Statement is closed.");
				}
				return proxyConexion;
			}
			if (!m.getName().startsWith("execute") || args == null || !(args[0] instanceof String)) {
				return invocar(st, m, args);
			}
			String sql = (String) args[0];
			Matcher vista = VISTA.matcher(sql);
			if (!vista.lookingAt()) {
				args[0] = traducir(h2, sql);
				return invocar(st, m, args);
			}
			// H2 has neither WITH ENCRYPTION nor ALTER VIEW ... AS; sys.all_objects keeps the date.
			args[0] = (vista.group(1).equalsIgnoreCase("alter") ? "CREATE OR REPLACE" : "CREATE") + " VIEW " + vista.group(2)
					+ " AS " + traducir(h2, sql.substring(vista.end()));
			Object r = invocar(st, m, args);
			try (PreparedStatement ps = h2.prepareStatement("MERGE INTO sys.all_objects([name], [type], [modify_date]) KEY([name]) VALUES (?, 'V', CURRENT_TIMESTAMP)")) {
				ps.setString(1, vista.group(2));
				ps.executeUpdate();
			}
			return r;
		});
	}

	private static Object invocar(Object objeto, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(objeto, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	static String traducir(Connection h2, String sql) throws SQLException {
		return pivot(h2, alias(sql));
	}

	/**
	 * String-literal column aliases ("as 'Orden'", "f(x) 'Historia'") become quoted identifiers, and
	 * "'Perfil' = CASE ... END" becomes "CASE ... END AS "Perfil"".
	 */
	private static String alias(String sql) {
		StringBuilder salida = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			if (sql.charAt(i) != '\'') {
				salida.append(sql.charAt(i++));
				continue;
			}
			int fin = finLiteral(sql, i);
			String literal = sql.substring(i, fin);
			String previo = salida.toString().stripTrailing();
			Matcher igual = IGUAL_CASE.matcher(sql).region(fin, sql.length());
			if (previo.endsWith(")") || AS_FINAL.matcher(previo).find()) {
				salida.append(identificador(literal));
			} else if (igual.lookingAt()) {
				int finCase = finCase(sql, igual.end());
				salida.append(alias(sql.substring(igual.end(), finCase))).append(" AS ").append(identificador(literal));
				fin = finCase;
			} else {
				salida.append(literal);
			}
			i = fin;
		}
		return salida.toString();
	}

	private static int finLiteral(String sql, int inicio) {
		int i = inicio + 1;
		while (i < sql.length()) {
			if (sql.charAt(i) == '\'') {
				if (i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
					i += 2;
					continue;
				}
				return i + 1;
			}
			i++;
		}
		return sql.length();
	}

	/** The end of the CASE that starts at inicio, past nested CASEs and string literals. */
	private static int finCase(String sql, int inicio) {
		Matcher m = PALABRA.matcher(sql).region(inicio, sql.length());
		int nivel = 0;
		while (m.find()) {
			if (m.group().equals("'")) {
				m.region(finLiteral(sql, m.start()), sql.length());
			} else if (m.group(1).equalsIgnoreCase("case")) {
				nivel++;
			} else if (--nivel == 0) {
				return m.end();
			}
		}
		return sql.length();
	}

	private static String identificador(String literal) {
		return '"' + literal.substring(1, literal.length() - 1).replace("''", "'").replace("\"", "\"\"") + '"';
	}

	/**
	 * "(source) n PIVOT (AGG(value) FOR column IN ([a],[b])) p" becomes a grouped select with one
	 * column per listed value, grouped by the source's other columns, as T-SQL means it.
	 */
	private static String pivot(Connection h2, String sql) throws SQLException {
		Matcher m = PIVOT.matcher(sql);
		if (!m.find()) {
			return sql;
		}
		List<Integer> abiertos = new ArrayList<>();
		for (int i = 0; i < m.start(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				i = finLiteral(sql, i) - 1;
			} else if (c == '(') {
				abiertos.add(i);
			} else if (c == ')') {
				abiertos.remove(abiertos.size() - 1);
			}
		}
		int apertura = abiertos.get(abiertos.size() - 1);
		String fuente = sql.substring(apertura + 1, m.start());
		String valor = sinCorchetes(m.group(3)), columna = sinCorchetes(m.group(4));
		List<String> otras = new ArrayList<>();
		try (PreparedStatement ps = h2.prepareStatement(fuente)) {
			ResultSetMetaData md = ps.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String nombre = md.getColumnLabel(i);
				if (!nombre.equalsIgnoreCase(valor) && !nombre.equalsIgnoreCase(columna)) {
					otras.add('"' + nombre + '"');
				}
			}
		}
		StringBuilder select = new StringBuilder("(SELECT ");
		for (String otra : otras) {
			select.append(otra).append(", ");
		}
		String[] valores = m.group(5).split(",");
		for (int i = 0; i < valores.length; i++) {
			String v = sinCorchetes(valores[i].trim());
			select.append(i > 0 ? ", " : "").append(m.group(2)).append("(CASE WHEN \"").append(columna).append("\" = '")
					.append(v.replace("'", "''")).append("' THEN \"").append(valor).append("\" END) AS \"").append(v).append('"');
		}
		select.append(" FROM (").append(fuente).append(") ").append(m.group(1));
		if (!otras.isEmpty()) {
			select.append(" GROUP BY ").append(String.join(", ", otras));
		}
		select.append(") ").append(m.group(6));
		return sql.substring(0, apertura) + select + sql.substring(m.end());
	}

	private static String sinCorchetes(String nombre) {
		return nombre.replaceAll("^\\[|\\]$", "");
	}

	// The lab system's functions, as the view calls them.

	/** dbo.LabFn01(value, key): the stored value as text. */
	public static String labFn01(String valor, String clave) {
		return valor;
	}

	/** dbo.LabFn27(surnames, key, sex): the stored surnames as text. */
	public static String labFn27(String apellidos, String clave, Integer sexo) {
		return apellidos;
	}

	/** dbo.LabFn02(list, item): the name of an item of one of the lab's lists (lab63). */
	public static String labFn02(Connection ct, Integer lista, Integer item) throws SQLException {
		try (PreparedStatement ps = ct.prepareStatement("SELECT lab63c4 FROM lab63 WHERE lab62c1 = ? AND lab63c1 = ?")) {
			ps.setObject(1, lista);
			ps.setObject(2, item);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** dbo.LabFn05(birth date, now): the age in whole years, a space and the unit. */
	public static String labFn05(Date nacimiento, Timestamp hoy) {
		if (nacimiento == null) {
			return null;
		}
		return Period.between(nacimiento.toLocalDate(), hoy.toLocalDateTime().toLocalDate()).getYears() + " Años";
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIJO);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
