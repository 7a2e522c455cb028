package com.calrenor.norsatia.server;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.norsatia.server.BackendServer.Agent;
import com.calrenor.norsatia.server.BackendServer.Refusal;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend's session and agent endpoints, on the server's agents. */
class AgentEndpoints {

	static void register(BackendServer s) {
		List<Map<String, Object>> feedback = new ArrayList<>();
		s.on("/login/v1/tenant/list", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject t : s.table("tenants").toJavaList(JSONObject.class)) {
				if (s.agent(c.param("phone"), t.getString("code")) != null) rows.add(t);
			}
			return rows;
		});
		s.on("/login/v1/get_login_captcha", c -> {
			if (s.agent(c.param("phone"), c.param("tenantCode")) == null) throw new Refusal(400, "该手机号未注册");
			s.sendCaptcha(c.param("phone"), "true".equals(c.param("type")));
			return null;
		});
		s.on("/login/v1/login", c -> {
			Agent a = s.agent(c.param("phone"), c.param("tenantCode"));
			if (a == null) throw new Refusal(400, "该手机号未注册");
			checkCode(s, c);
			return login(s, c, a);
		});
		s.on("/login/v1/login_password", c -> {
			Agent a = s.agent(c.param("phone"), c.param("tenantCode"));
			if (a == null || a.password == null || !a.password.equals(c.param("password"))) throw new Refusal(400, "手机号或密码错误");
			return login(s, c, a);
		});
		s.on("/reg/v1/get_reg_captcha", c -> {
			if (!String.valueOf(c.param("phone")).matches("1\\d{10}")) throw new Refusal(400, "请输入正确的手机号");
			tenant(s, c.param("tenantCode"));
			if (s.agent(c.param("phone"), c.param("tenantCode")) != null) throw new Refusal(400, "该手机号已注册");
			s.sendCaptcha(c.param("phone"), "true".equals(c.param("type")));
			return null;
		});
		s.on("/reg/v1/register", c -> {
			tenant(s, c.param("tenantCode"));
			if (s.agent(c.param("phone"), c.param("tenantCode")) != null) throw new Refusal(400, "该手机号已注册");
			checkCode(s, c);
			Agent a = new Agent();
			a.phone = c.param("phone");
			a.tenantCode = c.param("tenantCode");
			a.nickName = c.param("nickName");
			a.status = 1;
			a.authStatus = -1;
			s.addAgent(a);
			return login(s, c, a);
		});
		s.on("/agent/v1/role_nick_password", c -> {
			Agent a = c.me();
			checkNick(c.param("nickName"));
			if (c.param("password") == null || c.param("password").isEmpty()) throw new Refusal(400, "请输入密码");
			if (!c.param("password").equals(c.param("confirmPassword"))) throw new Refusal(400, "两次输入密码不一致");
			if (!"1".equals(c.param("roleType")) && !"2".equals(c.param("roleType"))) throw new Refusal(400, "请选择角色");
			String invite = c.param("inviteCode");
			Agent inviter = s.agents().stream().filter(x -> x.inviteCode.equals(invite) && x != a).findFirst().orElse(null);
			if (invite != null && !invite.isEmpty() && inviter == null) {
				throw new Refusal(400, "邀请码不存在");
			}
			// the code's owner invited the new agent: it is the owner's friend from now on
			if (inviter != null) s.inviters().put(a.id, inviter.id);
			a.nickName = c.param("nickName");
			a.password = c.param("password");
			a.agentType = Integer.parseInt(c.param("roleType"));
			return null;
		});
		s.on("/agent/v1/password_reset", c -> {
			Agent a = c.me();
			if (!a.phone.equals(c.param("phone"))) throw new Refusal(400, "手机号与当前账号不符");
			String password = c.param("password");
			if (password == null || !password.matches("^[0-9A-Za-z]{4,16}$")) throw new Refusal(400, "密码必须是4-16位数字、字母组合");
			if (!password.equals(c.param("confirmPassword"))) throw new Refusal(400, "两次密码输入不一致");
			a.password = password;
			return null;
		});
		s.on("/login/v1/auto_login", c -> {
			// a new session, as a login opens one
			c.token = s.issueToken(c.me());
			return push(c.me());
		});
		s.on("/agent/v1/whether_password", c -> String.valueOf(c.me().password != null && !c.me().password.isEmpty()));
		s.on("/agent/v1/personal_details", c -> {
			Map<String, Object> m = profile(c.me());
			// 成交: the agent's own closed deals
			m.put("dealNum", WalletEndpoints.deals(WalletEndpoints.rows(s, "deals"), c.me(), 1).size());
			return m;
		});
		s.on("/agent/v1/account_info", c -> {
			Agent a = c.me();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("headImg", a.headImg);
			m.put("nickName", a.nickName);
			m.put("authStatus", a.authStatus);
			m.put("name", a.name);
			m.put("phone", a.phone);
			return m;
		});
		s.on("/agent/v1/nick_name_change", c -> {
			checkNick(c.param("nickName"));
			c.me().nickName = c.param("nickName");
			return null;
		});
		s.on("/agent/v1/head_image", c -> {
			Agent a = c.me();
			if (c.files.get("headImage") == null) throw new Refusal(400, "请选择头像");
			a.headImg = s.putFile("head/" + a.id + "_" + System.currentTimeMillis() + ".jpg", c.files.get("headImage"));
			return Map.of("imageUrl", a.headImg);
		});
		s.on("/agent/v1/real_name", c -> {
			Agent a = c.me();
			if (a.authStatus == 1 || a.authStatus == 2) throw new Refusal(400, a.authStatus == 1 ? "实名认证审核中" : "已通过实名认证");
			if (c.param("name") == null || c.param("name").isEmpty()) throw new Refusal(400, "请输入真实姓名");
			if (c.param("identity") == null || !c.param("identity").matches("^(\\d{15}|\\d{17}[\\dXx])$")) throw new Refusal(400, "请输入正确的身份证号");
			if (c.files.get("authImg") == null) throw new Refusal(400, "请上传身份证照片");
			a.name = c.param("name");
			a.authStatus = 1;
			return Map.of("imageUrl", s.putFile("auth/" + a.id + "_" + System.currentTimeMillis() + ".jpg", c.files.get("authImg")));
		});
		s.on("/feedback/v1/add", c -> {
			Agent a = c.me();
			if (c.param("content") == null || c.param("content").trim().isEmpty()) throw new Refusal(400, "请输入反馈内容");
			feedback.add(Map.of("agentId", a.id, "content", c.param("content")));
			return null;
		});
	}

	/** A new session for the agent: its token goes back in the reply, the push data in data. */
	static Map<String, Object> login(BackendServer s, BackendServer.Call c, Agent a) {
		c.token = s.issueToken(a);
		return push(a);
	}

	static void tenant(BackendServer s, String code) {
		if (s.table("tenants").stream().noneMatch(t -> ((JSONObject) t).getString("code").equals(code))) {
			throw new Refusal(400, "电商码不存在");
		}
	}

	static void checkCode(BackendServer s, BackendServer.Call c) {
		String code = s.captcha(c.param("phone"));
		if (code == null || !code.equals(c.param("msgcode"))) throw new Refusal(400, "验证码错误");
	}

	/** Digits, letters and CJK characters, 4 to 10 bytes in GBK. */
	static void checkNick(String nick) {
		if (nick == null || !nick.matches("^[0-9a-zA-Z\u4E00-\u9FA5]+$")
				|| nick.getBytes(Charset.forName("GBK")).length < 4 || nick.getBytes(Charset.forName("GBK")).length > 10) {
			throw new Refusal(400, "昵称必须是2-5位汉字长度");
		}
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
