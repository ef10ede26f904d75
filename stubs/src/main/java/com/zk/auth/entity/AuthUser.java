/*
 * Stand-in for the hosting platform's signed-in user (kept in the session attribute "user"; not persisted).
 */
package com.zk.auth.entity;

import com.zk.base.entity.BaseArea;

import java.io.Serializable;
import java.util.Set;

public class AuthUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String username;
    private final boolean isSuperuser;
    private final Set<BaseArea> areaSet;

    public AuthUser(String username, boolean isSuperuser, Set<BaseArea> areaSet) {
        this.username = username;
        this.isSuperuser = isSuperuser;
        this.areaSet = areaSet;
    }

    public String getUsername() {
        return username;
    }

    public boolean getIsSuperuser() {
        return isSuperuser;
    }

    /** The areas a non-superuser may see. */
    public Set<BaseArea> getAreaSet() {
        return areaSet;
    }
}
