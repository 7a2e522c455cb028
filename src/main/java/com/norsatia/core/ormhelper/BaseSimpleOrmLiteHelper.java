/*
 * Creates a table for each model class the subclass lists when the database is first made. On a
 * version change it drops and then recreates them all, which discards stored rows. getDbClassList
 * is called once per pass, so it should return the same classes each time. If one table fails to
 * create or drop, the error is printed and the loop carries on with the rest.
 */
package com.norsatia.core.ormhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class BaseSimpleOrmLiteHelper extends OrmLiteSqliteOpenHelper {
	public BaseSimpleOrmLiteHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	protected abstract ArrayList<Class<? extends BaseModel>> getDbClassList();

	private void createTables(ConnectionSource connectionSource) {
		for (Class<? extends BaseModel> dbClass : getDbClassList()) {
			try {
				// Because it only creates missing tables, running it again leaves existing tables
				// untouched.
				TableUtils.createTableIfNotExists(connectionSource, dbClass);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void dropTables(ConnectionSource connectionSource) {
		for (Class<? extends BaseModel> dbClass : getDbClassList()) {
			try {	
				// The true flag tells ORMLite to ignore errors, such as the table not existing.
				TableUtils.dropTable(connectionSource, dbClass, true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		createTables(connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Dropping first means each table is then rebuilt from its current model class.
		dropTables(connectionSource);
		createTables(connectionSource);
	}
}
