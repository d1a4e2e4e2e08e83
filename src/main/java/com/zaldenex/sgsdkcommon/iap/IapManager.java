/*
 * Starts in-app purchases for a fixed set of product ids and reports each outcome to one
 * registered IPurchaseDelegate. init stores the Activity and fills the product table, and it must
 * run before iap, which uses that Activity. iap rejects the call when SDK init has not succeeded,
 * a purchase is in flight, or the id is unknown. Otherwise it builds a PayInfo from the table
 * entry, the UserCore uid and RoleInfo, and posts the pay call to the UI thread. iapSuccess and
 * iapFail clear the shared isPaying flag before they notify the delegate.
 */
package com.zaldenex.sgsdkcommon.iap;

import android.app.Activity;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.entity.PayInfo;
import com.belvalin.lib.utils.LogUtils;
import com.zaldenex.sgsdkcommon.adapter.IapPayAdapter;
import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.core.UserCore;
import com.zaldenex.sgsdkcommon.delegate.IPurchaseDelegate;

import java.util.HashMap;
import java.util.Map;

public class IapManager {
    private Activity activity = null;
    private IPurchaseDelegate iPurchaseDelegate = null;
    private boolean isPaying = false;
    /**
     * Product table keyed by product id, where each key equals its item's productId; getPayInfo
     * looks ids up here.
     */
    private Map<String,IapItem> items = new HashMap<String,IapItem>();
    private RoleInfo roleInfo = new RoleInfo();

    private IapManager(){
    }

    public static IapManager getInstance(){
        return IapManager.SingletonHolder.instance;
    }

    public void init(Activity activityArg){
        activity = activityArg;
        // Calling init again re-puts the same keys, so the table keeps its sixteen entries.
        createItems();
    }

    private void createItems(){
        items.put("package_starter",new IapItem("package_starter","Starter Package","coin","money"));
        items.put("package_one_time",new IapItem("package_one_time","One Time Only","coin","money"));
        items.put("package_special_gift",new IapItem("package_special_gift","Special Gift","coin","money"));
        items.put("package_gift",new IapItem("package_gift","Gift Package","coin","money"));
        items.put("package_off_90",new IapItem("package_off_90","90% OFF","coin","money"));
        items.put("package_50",new IapItem("package_50","Beginner_Bundle","coin","money"));
        items.put("package_100",new IapItem("package_100","Fun Bundle","coin","money"));
        items.put("package_250",new IapItem("package_250","Super Bundle 1","coin","money"));
        items.put("package_500",new IapItem("package_500","Super Bundle 2","coin","money"));
        items.put("package_1100",new IapItem("package_1100","Super Bundle 3","coin","money"));

        items.put("coins_20",new IapItem("coins_20","coin 20","coin","money"));
        items.put("coins_50",new IapItem("coins_50","coin 60","coin","money"));
        items.put("coins_100",new IapItem("coins_100","coin 130","coin","money"));
        items.put("coins_250",new IapItem("coins_250","coin 320","coin","money"));
        items.put("coins_500",new IapItem("coins_500","coin 680","coin","money"));
        items.put("coins_1100",new IapItem("coins_1100","coin 1500","coin","money"));

    }

    public void registePurchaseDelegate(IPurchaseDelegate pDelegate){
        iPurchaseDelegate = pDelegate;
    }

    public void iap(String pid){
        // Every rejection below reports code 0 to the delegate, and only the message text tells
        // the cases apart.
        if(!SDKCore.getInstance().getIsInitSuccess()){
            iapFail(pid,0,"sdk init fail");
            return;
        }
        if(isPaying){
            iapFail(pid,0,"ispaying");
            return;
        }
        final PayInfo payInfo = getPayInfo(pid);
        // Null means the id has no table entry; for example, iap("coins_30") fails with "id is not
        // exit id=coins_30".
        if(null == payInfo){
            iapFail(pid,0,"id is not exit id="+pid);
            return;
        }
        LogUtils.Log("sdk 发起内购 payInfo="+payInfo.toString());
        // The SDK pay call runs on the UI thread; isPaying blocks further calls until iapSuccess
        // or iapFail. It is set first, because on the UI thread the pay call and an at-once
        // result run within runOnUiThread.
        isPaying = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().pay(activity,payInfo,new IapPayAdapter());
            }
        });
    }

    /**
     * Resets isPaying so a later iap call is not refused as ispaying, then notifies the delegate
     * if one is registered.
     */
    public void iapSuccess(String pid){
        isPaying =false;
        if(null != iPurchaseDelegate){
            iPurchaseDelegate.iapSuccess(pid);
        }
    }

    /**
     * Clears isPaying and forwards pid, code and message unchanged; with no delegate registered,
     * the failure is dropped.
     */
    public void iapFail(String pid,int code,String msg){
        isPaying =false;
        if(null != iPurchaseDelegate){
            iPurchaseDelegate.iapFail(pid,code,msg);
        }
    }

    /**
     * Merges the catalogue entry, the logged-in uid from UserCore and RoleInfo into one PayInfo,
     * and returns null for an unknown id.
     */
    private PayInfo getPayInfo(String pid){
        IapItem iapItem = items.get(pid);
        if(null == iapItem){
            return null;
        }
        RoleInfo roleInfo0 = roleInfo;
        PayInfo payInfo=new PayInfo();
        payInfo.setUid(UserCore.getInstance().getUid());
        payInfo.setProductId(iapItem.productId);
        payInfo.setProductName(iapItem.productName);
        payInfo.setProductDesc(iapItem.productDesc);
        payInfo.setProductUnit(iapItem.productUnit);
        payInfo.setCurrencyName(iapItem.currrencyName);
        payInfo.setRoleId(UserCore.getInstance().getUid());
        payInfo.setRoleName(roleInfo0.roleName);
        // roleLevel is an int, so the +"" turns the default 1 into "1".
        payInfo.setRoleLevel(roleInfo0.roleLevel+"");
        payInfo.setRoleVipLevel(roleInfo0.roleVipLevel);
        payInfo.setServerId(roleInfo0.serverId);
        payInfo.setZoneId(roleInfo0.zoneId);
        payInfo.setVirtualCurrencyBalance("1111");
        return payInfo;
    }

    private static class SingletonHolder{
        /**
         * Built once when the holder class is first loaded, which the JVM does on the first
         * getInstance call.
         */
        private static IapManager instance = new IapManager();
    }
}
