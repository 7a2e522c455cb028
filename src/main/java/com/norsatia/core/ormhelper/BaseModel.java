/*
 * Common base that table models extend to gain BaseColumns names and serializability.
 */
package com.norsatia.core.ormhelper;

import android.provider.BaseColumns;

import java.io.Serializable;

public abstract class BaseModel implements BaseColumns, Serializable{

    private static final long serialVersionUID = 1L;
}
