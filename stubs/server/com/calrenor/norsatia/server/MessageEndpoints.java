package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend's message endpoints, on the seeded messages and each agent's read state. */
class MessageEndpoints {

	static void register(BackendServer s) {
		Map<Long, Set<Long>> read = new HashMap<>();
		// per category: its newest message and how many the agent has not read
		s.on("/message/v1/message", c -> {
			Set<Long> seen = read.getOrDefault(c.me().id, new HashSet<>());
			List<Map<String, Object>> summary = new ArrayList<>();
			for (JSONObject type : s.table("messageTypes").toJavaList(JSONObject.class)) {
				Map<String, Object> m = new LinkedHashMap<>(type);
				int noRead = 0;
				for (JSONObject msg : s.table("messages").toJavaList(JSONObject.class)) {
					if (msg.getIntValue("msgType") != type.getIntValue("type")) continue;
					if (!seen.contains(msg.getLong("id"))) noRead++;
					if (msg.getString("sendTime").compareTo(String.valueOf(m.getOrDefault("newMsgTime", ""))) > 0) {
						m.put("newMsg", msg.getString("title"));
						m.put("newMsgTime", msg.getString("sendTime"));
					}
				}
				m.put("noRead", noRead);
				summary.add(m);
			}
			return summary;
		});
	}
}
