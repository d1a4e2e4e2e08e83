/*
 * A singleton that enriches analytics events before sending them to the BI SDK and also reports
 * role logins. logEvent maps event and tool ids to display names from two fixed tables, copies
 * game keys into the SDK's target fields, and stamps account and role ids from FirebaseManager's
 * uid.
 */
package org.cocos2dx.javascript.analytics;

import com.velberia.ksbisdk.KSBiSdk;
import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;

import java.util.HashMap;
import java.util.Map;

public class KingSoftSDK {
	public static KingSoftSDK instance = new KingSoftSDK();

	private RoleInfo role = null;

	/**
	 * The static tables are filled in this constructor, so they are ready once the eager instance
	 * field is initialized; code T7 has no entry.
	 */
	private KingSoftSDK () {
		tools = new HashMap<>();
		tools.put("T0","炸弹");
		tools.put("T1","超级换球");
		tools.put("T2","火箭");
		tools.put("T3","闪电球");
		tools.put("T4","万能球");
		tools.put("T5","彩虹刷");
		tools.put("T6","风车");
		tools.put("T8","金币");
		tools.put("T9","加10步");
		tools.put("T10","加3步");
		tools.put("T11","无限体力");

		eventName = new HashMap<>();
		eventName.put("Use_Tool","道具使用");
		eventName.put("Team_Join","小队加入");
		eventName.put("Level_Enter","关卡进入");
		eventName.put("Level_Win","关卡完成");
		eventName.put("Level_Lose","关卡失败");
		eventName.put("Team_Chat","小队聊天");
		eventName.put("ad_show","广告展示");
		eventName.put("Coins_Consume","虚拟币消耗");
		eventName.put("Coins_GET","获得虚拟货币");
	}
	private static Map<String, String> tools;
	private static Map<String, String> eventName;

	public void logEvent(String eventID, Map<String, String> data)
	{
		EventInfo eventInfo = new EventInfo();
		eventInfo.setEventId(eventID);

		// An unknown event id falls back to itself as the description, so 'Shop_Open' is sent with
		// the description 'Shop_Open'.
		if(eventName.containsKey(eventID)){
				eventInfo.setEventDesc(eventName.get(eventID));
		}else{
			eventInfo.setEventDesc(eventID);
		}

		// The caller's map is changed in place. For example, Level_Win with level '12' gains
		// missionId '12'.
		if(eventID.startsWith("Level_")){
			data.put("missionId", data.get("level"));
		}else if(eventID.startsWith("Team_")){
			data.put("eventTargetId", data.get("tid"));
		}else if(eventID.endsWith("_Tool") && data.containsKey("tool")){
			data.put("eventTargetId", data.get("tool"));
			data.put("eventTargetName", tools.get(data.get("tool")));
		}
		data.put("accountId", FirebaseManager.instance.getUID());
		data.put("roleId", FirebaseManager.instance.getUID());
		eventInfo.setEventBody(data);
		KSBiSdk.getInstance().logCustomEventWithInfo(eventInfo);
	}

	//创建角色，并返回实例
	public RoleInfo createRole(String uid) {
		// Each call replaces the stored role, and login builds a new one for each uid.
		role = new RoleInfo();
		role.setRoleId(uid);
		role.setRoleName("");

		Map<String, String> roleExt = new HashMap<>();
		roleExt.put("accountId", uid);
		role.setExt(roleExt);

		return role;
	}

	public void login(String uid) {
		KSBiSdk.getInstance().roleLogin(createRole(uid));
	}

}
