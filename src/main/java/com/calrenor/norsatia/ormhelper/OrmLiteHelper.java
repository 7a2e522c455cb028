/*
 * Keeps one ORMLite database helper per process: getInstance builds it on first use from the
 * application context, and every later call returns the same object. getDbClassList names
 * PropertyModel and CustomerModel as its table classes. Both DAO getters first call the superclass
 * and then switch the returned DAO's object cache off, so each query builds new objects instead of
 * handing back shared cached ones. DAOHelper and getDBSource both reach the database through this
 * shared instance.
 */
package com.calrenor.norsatia.ormhelper;

import android.content.Context;

import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.PropertyModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.norsatia.core.ormhelper.BaseModel;
import com.norsatia.core.ormhelper.BaseSimpleOrmLiteHelper;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 数据库帮助
 */
public class OrmLiteHelper extends BaseSimpleOrmLiteHelper {
    //数据库
	private static final String DB_FILENAME = "fangdamai_store.db";
    private static final int DB_VERSION = 1;
    
    private static OrmLiteHelper dbHelper;

    /**
     * Synchronized so that two threads making the first call cannot each build a helper.
     */
    public static synchronized OrmLiteHelper getInstance(Context context) {
        if (dbHelper == null) {
            // The application context is stored rather than the caller's, so the long-lived
            // singleton never keeps an activity alive.
            dbHelper = new OrmLiteHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    public OrmLiteHelper(Context context) {
        super(context, DB_FILENAME, null, DB_VERSION);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        D dao = (D) super.getDao(clazz);
        // 关闭缓存
        dao.setObjectCache(false);
        return dao;
    }
    
    @Override
    protected ArrayList<Class<? extends BaseModel>> getDbClassList() {
        ArrayList<Class<? extends BaseModel>> dbClassList = new ArrayList<Class<? extends BaseModel>>();
        dbClassList.add(PropertyModel.class);
        dbClassList.add(CustomerModel.class);
        return dbClassList;
    }

    @Override
    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
        D dao = super.getRuntimeExceptionDao(clazz);
        dao.setObjectCache(false);
        return dao;
    }

    public ConnectionSource getDBSource() {
        // Reads the static instance rather than this, so getInstance must have run at least once
        // before this is called.
        return dbHelper.getConnectionSource();
    }
}
