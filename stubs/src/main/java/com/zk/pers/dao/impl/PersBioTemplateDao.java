/*
 * Stand-in for the personnel module's DAO of PersBioTemplate.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.pers.entity.PersBioTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PersBioTemplateDao extends BaseDao<PersBioTemplate> implements IPersBioTemplateDao {
}
