/*
 * Tests the analytics bridges. SDKCore events and the ad_view and ad_click hooks must reach the
 * FirebaseAnalytics log tag, and KingSoftSDK.instance.logEvent must add target ids, target names,
 * a missionId and the uid from FirebaseManager to the map it receives. Role logins log the given
 * id as both role and account.
 */
package org.cocos2dx.javascript.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldenex.sgsdkcommon.core.SDKCore;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void sdkEventsAndAdHooksReachFirebase() {
        Launch.start();

        // The string alternates keys and values, and the trailing key without a value is dropped,
        // giving "action=load type=default".
        SDKCore.getInstance().logEvent("RewardAD", "action,load,type,default,eventtargettime");
        SDKCore.getInstance().getLogEventDelegate().adView();
        SDKCore.getInstance().getLogEventDelegate().adClick();

        assertEquals(List.of("RewardAD action=load type=default", "ad_view", "ad_click"), Launch.logs("FirebaseAnalytics"));
    }

    @Test
    public void kingSoftEventsGetTheirTargetsDescriptionsAndTheFirebaseUid() {
        Launch.start();
        String uid = FirebaseManager.instance.getUID();
        assertFalse(uid.isEmpty());

        // The event helper returns the same map it passes in, so the checks read the entries that
        // logEvent added to it.
        Map<String, String> level = event("Level_Win", "level", "12");
        Map<String, String> team = event("Team_Chat", "tid", "7");
        Map<String, String> tool = event("Use_Tool", "tool", "T2");
        Map<String, String> other = event("Shop_Tool", "item", "x");

        // Level_Win puts "12" under missionId; Team_Chat and Use_Tool copy tid and tool into
        // eventTargetId; only Use_Tool gets a target name; Shop_Tool gets no target.
        assertEquals("12", level.get("missionId"));
        assertEquals("7", team.get("eventTargetId"));
        assertEquals("T2", tool.get("eventTargetId"));
        assertEquals("火箭", tool.get("eventTargetName"));
        assertFalse(other.containsKey("eventTargetId"));
        // accountId and roleId both carry the uid read from FirebaseManager before the events were
        // sent.
        assertEquals(uid, level.get("accountId"));
        assertEquals(uid, level.get("roleId"));
        List<String> logged = Launch.logs("KSBiSdk");
        // Lines follow the order of the calls: index 0 is Level_Win with its own description, and
        // index 3 is Shop_Tool, whose description falls back to its id.
        assertTrue(logged.get(0), logged.get(0).contains("eventId=Level_Win, eventDesc=关卡完成"));
        assertTrue(logged.get(3), logged.get(3).contains("eventId=Shop_Tool, eventDesc=Shop_Tool"));
    }

    @Test
    public void roleLoginsCarryTheUidAsRoleAndAccount() {
        // Without Launch.start, login and KSBILogEvent.logEvent each log one roleLogin with the id
        // as both role and account and an empty role name.
        KingSoftSDK.instance.login("u1");
        KSBILogEvent.logEvent("u2");

        assertEquals(List.of("roleLogin RoleInfo{roleId=u1, roleName=, ext={accountId=u1}}",
                "roleLogin RoleInfo{roleId=u2, roleName=, ext={accountId=u2}}"), Launch.logs("KSBiSdk"));
    }

    /**
     * Builds a one-entry map, logs it under id, and returns the same map so the caller can see
     * what logEvent added to it.
     */
    private static Map<String, String> event(String id, String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        KingSoftSDK.instance.logEvent(id, data);
        return data;
    }
}
