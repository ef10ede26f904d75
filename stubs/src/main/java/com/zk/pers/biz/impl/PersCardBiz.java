/*
 * Stand-in for the personnel module's card business object.
 */
package com.zk.pers.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Service
public class PersCardBiz extends BaseBiz<PersCard, IPersCardDao> implements IPersCardBiz {

    @Override
    public List<String> getLossCardByPersonIdScope(short cardState, String personIds) {
        List<Integer> ids = new ArrayList<Integer>();
        Matcher matcher = Pattern.compile("\\d+").matcher(personIds == null ? "" : personIds);
        while (matcher.find()) {
            ids.add(Integer.valueOf(matcher.group()));
        }
        List<String> cardNos = new ArrayList<String>();
        for (PersCard card : findIn("person.id", ids)) {
            if (card.getCardState() != null && card.getCardState() == cardState) {
                cardNos.add(card.getCardNo());
            }
        }
        return cardNos;
    }

    @Override
    public PersCard getValidCardByPersonId(Integer personId) {
        List<?> cards = find("from PersCard e where e.person.id = ?1 and e.cardState = 1 order by e.cardType", personId);
        return cards.isEmpty() ? null : (PersCard) cards.get(0);
    }
}
