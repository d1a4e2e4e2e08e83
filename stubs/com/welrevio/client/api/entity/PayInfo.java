/*
 * Stand-in for the WELREVIO SDK's payment order (com.welrevio.client.api.entity), which is not
 * served: the fields the app fills in, and the product id it reads back.
 */
package com.welrevio.client.api.entity;

public class PayInfo {
    private String uid;
    private String productId;
    private String productName;
    private String productDesc;
    private String productUnit;
    private String currencyName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String zoneId;
    private String virtualCurrencyBalance;

    public String getProductId() {
        return productId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setVirtualCurrencyBalance(String virtualCurrencyBalance) {
        this.virtualCurrencyBalance = virtualCurrencyBalance;
    }

    @Override
    public String toString() {
        return "PayInfo{uid=" + uid + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", productUnit=" + productUnit + ", currencyName=" + currencyName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleVipLevel=" + roleVipLevel + ", serverId=" + serverId + ", zoneId=" + zoneId
                + ", virtualCurrencyBalance=" + virtualCurrencyBalance + "}";
    }
}
