/*
 * Stand-in for the whale analytics SDK's role (com.fenredor.data.client.whalesdk), which is not
 * served.
 */
package com.fenredor.data.client.whalesdk;

import java.util.Map;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private Map<String, String> ext;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "RoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", ext=" + ext + "}";
    }
}
