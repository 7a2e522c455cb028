package com.calrenor.norsatia.model;

import java.io.Serializable;

/**
 * Parent of the reply models of this package that no table holds (deals, money, performance,
 * purse, messages) and of PropertyListModel. Serializable, as a DealModel goes into a Bundle.
 */
public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
