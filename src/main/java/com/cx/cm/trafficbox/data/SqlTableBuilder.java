/*
 * Turns parallel arrays of column names and column types into one create-table statement.
 */
package com.cx.cm.trafficbox.data;

public final class SqlTableBuilder {
	
	/**
	 *	构建数据库表的说明
	 */
	public static String buildCreateTableSql(String tableName, String[] colName, String[] colType) {
		String sql = null;
		// Mismatched lengths or empty arrays leave sql null; names {a,b} with types {x,y} and
		// table t give "create table t(a x,b y)".
		if (colName.length == colType.length) {
			if (colName.length > 0 && colType.length > 0) {
				sql = "create table " + tableName + "(";
				for (int i=0; i<colName.length; i++){
					sql += colName[i] + " " + colType[i];
					if (i < colName.length - 1)
						sql += ",";
				}
				sql += ")";
			}
		}
		return sql;
	}
}
