/*
 * Stand-in for the hosting platform's area permission questions: superusers and holders of area 1 may use
 * the default area.
 */
package com.zk.base.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.base.entity.BaseArea;
import org.springframework.stereotype.Service;

@Service
public class BaseAreaExtBiz implements IBaseAreaExtBiz {

    @Override
    public boolean hasDefaultAreaAuth() {
        AuthUser user = AuthPermUtil.getCurrentUser();
        if (user.getIsSuperuser()) {
            return true;
        }
        for (BaseArea area : user.getAreaSet()) {
            if (Integer.valueOf(1).equals(area.getId())) {
                return true;
            }
        }
        return false;
    }
}
