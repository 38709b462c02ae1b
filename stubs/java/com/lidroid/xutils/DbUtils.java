/*
 * Replacement for xUtils 2 (not served): stores beans in SQLite (database "xUtils.db"), one table per bean
 * class, created when it is first written to (save, update, delete). As in xUtils 2, a read (findAll,
 * findFirst) of a bean whose table has not been made yet gives null and makes no table. Columns are the
 * bean's non-static, non-transient fields of simple types (String, primitives and their boxes, Date as
 * milliseconds); other fields are not stored. The key is the @Id field, else a field named "id" or "_id";
 * an int/long key of 0 is given by SQLite on save and written back. Values always go in as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static DbUtils instance;

	private final String path;
	private final SQLiteDatabase database;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(String path, SQLiteDatabase database) {
		this.path = path;
		this.database = database;
	}

	/** The app's default database; calls for the same database file give the same DbUtils. */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		if (instance == null || !instance.path.equals(path)) {
			instance = new DbUtils(path, context.getApplicationContext()
					.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
		}
		return instance;
	}

	public void save(Object entity) throws DbException {
		Table table = table(entity.getClass());
		try {
			long rowId = database.insertOrThrow(table.name, null, table.values(entity, !table.isAutoId(entity)));
			table.setAutoId(entity, rowId);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Inserts, or replaces the row with the same key. */
	public void saveOrUpdate(Object entity) throws DbException {
		Table table = table(entity.getClass());
		if (table.id == null || table.isAutoId(entity)) {
			save(entity);
			return;
		}
		try {
			database.replaceOrThrow(table.name, null, table.values(entity, true));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Writes the bean's values to the row with its key. */
	public void update(Object entity) throws DbException {
		Table table = table(entity.getClass());
		Object id = table.id == null ? null : get(table.id, entity);
		if (id == null) {
			throw new DbException(entity.getClass().getName() + " has no id value");
		}
		try {
			database.update(table.name, table.values(entity, false), "\"" + table.id.getName() + "\" = ?",
					new String[] { toArg(id) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = table(entityType);
		try {
			database.delete(table.name, whereBuilder.getSql(), args(whereBuilder));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		Table table = table(entityType);
		try {
			database.delete(table.name, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	/** The first row that matches, or null. */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, "1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** The rows that match, or null while the bean's table has not been made. */
	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Table table = madeTable(selector.getEntityType());
		if (table == null) {
			return null;
		}
		WhereBuilder where = selector.getWhereBuilder();
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.query(table.name, null, where == null ? null : where.getSql(),
					where == null ? null : args(where), null, null, null, limit);
			while (cursor.moveToNext()) {
				result.add((T) table.read(cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private static String[] args(WhereBuilder whereBuilder) {
		return whereBuilder.getValue() == null ? null : new String[] { toArg(whereBuilder.getValue()) };
	}

	// 与存入列中的值同样换算：Boolean 为 1/0，Date 为毫秒
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return String.valueOf(value);
	}

	private synchronized Table table(Class<?> entityType) throws DbException {
		Table table = tables.get(entityType);
		if (table == null) {
			table = new Table(entityType);
			try {
				database.execSQL(table.createSql());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			tables.put(entityType, table);
		}
		return table;
	}

	/** The bean's table if it has been made, in this run or an earlier one; else null, and none is made. */
	private synchronized Table madeTable(Class<?> entityType) throws DbException {
		Table table = tables.get(entityType);
		if (table == null) {
			table = new Table(entityType);
			try {
				if (DatabaseUtils.queryNumEntries(database, "sqlite_master", "type = 'table' AND name = ?",
						new String[] { table.name }) == 0) {
					return null;
				}
			} catch (SQLException e) {
				throw new DbException(e);
			}
			tables.put(entityType, table);
		}
		return table;
	}

	private static Object get(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The table of a bean class: its stored fields and key. */
	private static class Table {
		final Class<?> type;
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		Table(Class<?> type) {
			this.type = type;
			this.name = type.getName().replace('.', '_').replace('$', '_');
			Field named = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || columnType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (field.isAnnotationPresent(Id.class) && id == null) {
						id = field;
					} else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
						named = field;
					}
				}
			}
			if (id == null) {
				id = named;
			}
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
			for (int i = 0; i < columns.size(); i++) {
				Field field = columns.get(i);
				sb.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ")
						.append(columnType(field.getType()));
				if (field == id) {
					sb.append(isIntegerId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sb.append(')').toString();
		}

		boolean isIntegerId() {
			Class<?> t = id == null ? null : id.getType();
			return t == int.class || t == long.class || t == Integer.class || t == Long.class;
		}

		/** An int/long key that is 0 (or null): SQLite gives it on save. */
		boolean isAutoId(Object entity) throws DbException {
			if (!isIntegerId()) {
				return false;
			}
			Object value = get(id, entity);
			return value == null || ((Number) value).longValue() == 0;
		}

		void setAutoId(Object entity, long rowId) throws DbException {
			if (!isIntegerId() || !isAutoId(entity)) {
				return;
			}
			try {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		ContentValues values(Object entity, boolean withId) throws DbException {
			ContentValues values = new ContentValues();
			for (Field field : columns) {
				if (field == id && !withId) {
					continue;
				}
				String key = field.getName();
				Object value = get(field, entity);
				if (value == null) {
					values.putNull(key);
				} else if (value instanceof String || value instanceof Character) {
					values.put(key, value.toString());
				} else if (value instanceof Boolean) {
					values.put(key, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Date) {
					values.put(key, ((Date) value).getTime());
				} else if (value instanceof Float || value instanceof Double) {
					values.put(key, ((Number) value).doubleValue());
				} else {
					values.put(key, ((Number) value).longValue());
				}
			}
			return values;
		}

		Object read(Cursor cursor) throws DbException {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> t = field.getType();
					Object value;
					if (t == String.class) {
						value = cursor.getString(index);
					} else if (t == int.class || t == Integer.class) {
						value = cursor.getInt(index);
					} else if (t == long.class || t == Long.class) {
						value = cursor.getLong(index);
					} else if (t == short.class || t == Short.class) {
						value = cursor.getShort(index);
					} else if (t == byte.class || t == Byte.class) {
						value = (byte) cursor.getInt(index);
					} else if (t == boolean.class || t == Boolean.class) {
						value = cursor.getInt(index) != 0;
					} else if (t == float.class || t == Float.class) {
						value = cursor.getFloat(index);
					} else if (t == double.class || t == Double.class) {
						value = cursor.getDouble(index);
					} else if (t == char.class || t == Character.class) {
						String s = cursor.getString(index);
						value = s.length() > 0 ? s.charAt(0) : null;
					} else {
						value = new Date(cursor.getLong(index));
					}
					if (value != null) {
						field.set(entity, value);
					}
				}
				return entity;
			} catch (ReflectiveOperationException e) {
				throw new DbException(e);
			}
		}
	}

	/** The SQLite type of a stored field type, or null when the field is not stored. */
	private static String columnType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		return null;
	}
}
