/*
 * Static shortcuts that fetch ORMLite RuntimeExceptionDao objects for PropertyModel and
 * CustomerModel from the shared OrmLiteHelper, whose getRuntimeExceptionDao turns each DAO's
 * object cache off before returning it.
 */
package com.calrenor.norsatia.ormhelper;

import android.content.Context;

import com.calrenor.norsatia.model.CustomerModel;
import com.calrenor.norsatia.model.PropertyModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class DAOHelper {

    public static RuntimeExceptionDao<PropertyModel, Integer> getSearchDao(Context context) {
        return OrmLiteHelper.getInstance(context).getRuntimeExceptionDao(PropertyModel.class);
    }
    
    public static RuntimeExceptionDao<CustomerModel, Integer> getCustomerSearchDao(Context context){
    	return OrmLiteHelper.getInstance(context).getRuntimeExceptionDao(CustomerModel.class);
    }
}
