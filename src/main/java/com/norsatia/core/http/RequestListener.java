/*
 * Callback that receives each parsed or substituted request result.
 */
package com.norsatia.core.http;

import com.norsatia.core.http.bean.RequestResultBean;

public interface RequestListener {

	public void requestCallback(RequestResultBean resultInfo);

}
