package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend's message endpoints, on the seeded messages and each agent's read and shared state. */
class MessageEndpoints {

	static void register(BackendServer s) {
		Map<Long, Set<Long>> read = new HashMap<>(), shared = new HashMap<>();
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
		// one category, newest first, with the agent's read and shared state
		s.on("/message/v1/message_list", c -> {
			Set<Long> seen = read.getOrDefault(c.me().id, new HashSet<>()), done = shared.getOrDefault(c.me().id, new HashSet<>());
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject msg : s.table("messages").toJavaList(JSONObject.class)) {
				if (msg.getIntValue("msgType") != ProjectEndpoints.number(c.param("messageType"))) continue;
				JSONObject row = new JSONObject(new HashMap<>(msg));
				row.put("readFlag", seen.contains(msg.getLong("id")));
				row.put("sharedFlag", done.contains(msg.getLong("id")));
				rows.add(row);
			}
			rows.sort((a, b) -> b.getString("sendTime").compareTo(a.getString("sendTime")));
			return ProjectEndpoints.page(rows, c);
		});
		s.on("/message/v1/read", c -> {
			read.computeIfAbsent(c.me().id, k -> new HashSet<>()).add(message(s, c.param("id")).getLong("id"));
			return null;
		});
		s.on("/message/v1/read_all", c -> {
			Set<Long> seen = read.computeIfAbsent(c.me().id, k -> new HashSet<>());
			for (JSONObject msg : s.table("messages").toJavaList(JSONObject.class)) {
				if (msg.getIntValue("msgType") == ProjectEndpoints.number(c.param("messageType"))) seen.add(msg.getLong("id"));
			}
			return null;
		});
		// the first share of a message earns its reward
		s.on("/message/v1/share_message", c -> {
			JSONObject msg = message(s, c.param("id"));
			if (shared.computeIfAbsent(c.me().id, k -> new HashSet<>()).add(msg.getLong("id"))) {
				c.me().straw += msg.getIntValue("shareRewardStraw");
				c.me().grain += msg.getIntValue("shareRewardGrain");
			}
			return null;
		});
	}

	static JSONObject message(BackendServer s, String id) {
		for (JSONObject msg : s.table("messages").toJavaList(JSONObject.class)) {
			if (String.valueOf(msg.getLong("id")).equals(id)) return msg;
		}
		throw new BackendServer.Refusal(404, "消息不存在");
	}
}
