/* Replacement for xUtils 2 (not served): one "column op ?" condition for DbUtils; the value is bound as a parameter. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String column;
	private final String op;
	private final Object value;

	private WhereBuilder(String column, String op, Object value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}

	/** The SQL of the condition; a null value compares with IS NULL / IS NOT NULL. */
	public String getSql() {
		if (value == null) {
			boolean not = "!=".equals(op) || "<>".equals(op);
			return "\"" + column + "\"" + (not ? " IS NOT NULL" : " IS NULL");
		}
		return "\"" + column + "\" " + op + " ?";
	}

	/** The value bound to the "?" of getSql(), or null when it has none. */
	public Object getValue() {
		return value;
	}
}
