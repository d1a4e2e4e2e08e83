/*
 * Reports a role login to the BI SDK, using the uid both as role id and as the 'accountId' extra,
 * with an empty role name.
 */
package org.cocos2dx.javascript.analytics;

import com.velberia.ksbisdk.KSBiSdk;
import com.fenredor.data.client.whalesdk.RoleInfo;

import java.util.HashMap;
import java.util.Map;

public class KSBILogEvent {

	public KSBILogEvent()
	{

	}


	public static void logEvent(String uid)
	{
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId(uid);
		roleInfo.setRoleName("");

		Map<String, String> roleExt=new HashMap<>();
		roleExt.put("accountId",uid);
		roleInfo.setExt(roleExt);

		KSBiSdk.getInstance().roleLogin(roleInfo);
	}
}
