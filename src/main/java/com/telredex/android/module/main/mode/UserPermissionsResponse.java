/*
 * Plain bean for one permission entry. ConfigNetDataRepo.getUserPermissionsStateObservable decodes
 * a list of these from a POST that sends one key.
 */
package com.telredex.android.module.main.mode;

import com.telredex.android.domain.BaseBean;

public class UserPermissionsResponse extends BaseBean {
    private String key;
    /**
     * Primitive int, so an instance whose setter was never called holds 0 rather than null.
     */
    private int compile;
    private String extend;
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCompile() {
        return compile;
    }

    public void setCompile(int compile) {
        this.compile = compile;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
