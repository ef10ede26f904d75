/*
 * On every context refresh, makes sure a base area and an all-day time segment exist with id 1,
 * all inside one transaction. A missing row is inserted with a generated id and then renumbered by
 * a native update.
 */
package com.zk.ele.dao.impl;

import com.zk.base.entity.BaseArea;
import com.zk.ele.entity.EleTimeSeg;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/** Adds at start the rows the screens need and nothing creates: base area 1 and time segment 1 (all day). */
@Component
public class EleDataInit implements ApplicationListener<ContextRefreshedEvent> {

    private static final Logger logger = Logger.getLogger(EleDataInit.class);

    @Autowired
    private SessionFactory sessionFactory;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // getCurrentSession needs an active transaction, and the template opens it around the
        // callback and commits it or rolls it back.
        new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                Session session = sessionFactory.getCurrentSession();
                // Checking for id 1 first makes repeated refresh events add nothing.
                if (session.get(BaseArea.class, 1) == null) {
                    BaseArea area = new BaseArea();
                    area.setName("Area Name");
                    saveAsId1(session, area, "base_area");
                }
                if (session.get(EleTimeSeg.class, 1) == null) {
                    EleTimeSeg timeSeg = new EleTimeSeg();
                    timeSeg.setName("All day");
                    timeSeg.setStartTime("00:00");
                    timeSeg.setEndTime("23:59");
                    saveAsId1(session, timeSeg, "ele_time_seg");
                }
            }
        });
    }

    /** Saves with a generated id and moves the row to id 1 if needed (an explicit id would clash with later ids). */
    private void saveAsId1(Session session, Object entity, String table) {
        Integer id = (Integer) session.save(entity);
        // Flushing writes the insert now, so the native update below finds the row.
        session.flush();
        if (id != 1) {
            // Evicting detaches the entity, whose id in memory no longer matches the row after the
            // update.
            session.evict(entity);
            // For example, a generated id of 7 turns row 7 into row 1.
            session.createNativeQuery("update " + table + " set id = 1 where id = ?1").setParameter(1, id).executeUpdate();
        }
        logger.info("added row 1 of " + table);
    }
}
