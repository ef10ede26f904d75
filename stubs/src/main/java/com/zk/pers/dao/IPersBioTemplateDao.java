/*
 * Stand-in for the personnel module's DAO of PersBioTemplate.
 */
package com.zk.pers.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.pers.entity.PersBioTemplate;

public interface IPersBioTemplateDao extends IBaseDao<PersBioTemplate> {
}
