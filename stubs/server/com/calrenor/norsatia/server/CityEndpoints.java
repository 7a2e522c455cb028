package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;

/** The backend's city endpoints, on the seeded cities. */
class CityEndpoints {

	static void register(BackendServer s) {
		s.on("/firm/v1/city", c -> s.table("cities"));
		// the id of the city with the given name, as a bare number
		s.on("/firm/v1/city_name_id", c -> {
			for (JSONObject city : s.table("cities").toJavaList(JSONObject.class)) {
				if (city.getString("name").equals(c.param("cityName"))) return city.getString("id");
			}
			throw new BackendServer.Refusal(400, "该城市暂未开通");
		});
	}
}
