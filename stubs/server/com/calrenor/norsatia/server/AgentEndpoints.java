package com.calrenor.norsatia.server;

import com.calrenor.norsatia.server.BackendServer.Agent;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.util.LinkedHashMap;
import java.util.Map;

/** The backend's session and agent endpoints, on the server's agents. */
class AgentEndpoints {

	static void register(BackendServer s) {
		s.on("/login/v1/get_login_captcha", c -> {
			if (s.agent(c.param("phone"), c.param("tenantCode")) == null) throw new Refusal(400, "该手机号未注册");
			s.sendCaptcha(c.param("phone"), "true".equals(c.param("type")));
			return null;
		});
		s.on("/login/v1/auto_login", c -> push(c.me()));
		s.on("/agent/v1/whether_password", c -> String.valueOf(c.me().password != null && !c.me().password.isEmpty()));
		s.on("/agent/v1/personal_details", c -> profile(c.me()));
	}

	/** What the app keeps for push: alias, tags and role. */
	static Map<String, Object> push(Agent a) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("alias", String.valueOf(a.id));
		m.put("tags", a.tenantCode);
		m.put("agentType", a.agentType);
		return m;
	}

	static Map<String, Object> profile(Agent a) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("phone", a.phone);
		m.put("name", a.name);
		m.put("nickName", a.nickName);
		m.put("headImg", a.headImg);
		m.put("agentType", a.agentType);
		m.put("status", a.status);
		m.put("firmName", a.firmName);
		m.put("storeName", a.storeName);
		m.put("inviteCode", a.inviteCode);
		m.put("straw", a.straw);
		m.put("grain", a.grain);
		m.put("authStatus", a.authStatus);
		m.put("binding", a.binding);
		return m;
	}
}
