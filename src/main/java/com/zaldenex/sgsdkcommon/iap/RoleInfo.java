/*
 * Role and server fields that getPayInfo copies into each PayInfo, initialised to fixed values.
 */
package com.zaldenex.sgsdkcommon.iap;

class RoleInfo{
    public String roleId = "123";
    public String roleName = "bubbleshooter";
    public int roleLevel = 1;
    public String roleVipLevel = "100";
    public String serverId = "1111";
    public String zoneId = "1111";

}
