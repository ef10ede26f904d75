/*
 * Stand-in for the personnel module's card business interface.
 */
package com.zk.pers.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.pers.entity.PersCard;

import java.util.List;

public interface IPersCardBiz extends IBaseBiz<PersCard> {

    /** Numbers of the cards in the state held by the persons whose ids are in personIds ("1,2" or "'1','2'"). */
    List<String> getLossCardByPersonIdScope(short cardState, String personIds);

    /** The person's valid card (the main one first), or null. */
    PersCard getValidCardByPersonId(Integer personId);
}
