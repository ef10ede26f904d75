/*
 * Processes table data sent by a device, either pushed on its own (dealDataByCData) or returned
 * for a server query (dealDataByQData), and routes it by type and table to the person, fingerprint
 * template, transaction or device option handlers. Each table handler branches on the record
 * count: a zero or negative count produces fixed counter values, while a positive count first
 * seeds a Redis progress entry, then parses the rows and stores them through the person or
 * transaction business objects. Queried person and template data, and every transaction package,
 * merge their count/insert/update counters into the Redis key "QUERY_DATA_CMDID_<cmdId>", so the
 * packages of one command add up. On failure that key is overwritten with an exception marker.
 */
package com.zk.ele.biz.impl;

import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.ele.biz.IEleDealDevCQDataBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.biz.IEleTransactionBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.util.EleTransactionUtil;
import com.zk.pers.biz.IPersLeavePersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersLeavePerson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleDealDevCQDataBiz implements IEleDealDevCQDataBiz {

    /**
     * Shared Redis client that holds the per-command progress entries read and written below.
     */
    private Redis             redis             = Redis.getInstance();
    private static Logger     logger            = Logger.getLogger(EleDealDevCQDataBiz.class);
    /** 人员业务对象 */
    @Autowired
    private IElePersonBiz     elePersonBiz;
    @Autowired
    private IPersLeavePersonBiz persLeavePersonBiz;
    @Autowired
    private IEleTransactionBiz eleTransactionBiz;
    /** 设备业务对象 */
    @Autowired
    private IEleDeviceBiz     eleDeviceBiz;

    /**
     * @description 处理设备主动传输的人员记录
     * @param personData 人员信息对象
     * @param autoUpload 是否主动上传
     * @throws Exception EleDealDevCQDataBiz
     */
    @Override
    public void dealPersonInfo(DevCQDataBean personData, boolean autoUpload) throws Exception {
        // Stays empty unless commType is 1 or 2, in which case every later lookup runs on an empty
        // key set.
        Map<String, Map<String, String>> resolveMap = new HashMap<>();
        // Replaced by the counters returned from insertPersonRecord when count > 0, so the catch
        // block may see either object.
        JSONObject dataJson = new JSONObject();
        try {
            int count = personData.getCount();
            if (count == 0) { // 没有数据
                dataJson.put("count", "0");
                dataJson.put("insert", "0");
                dataJson.put("update", "0");
            } else if (count > 0) { // 有数据
                // Creates the progress entry only when none exists yet, so the first package of a
                // command seeds it and later packages leave it alone.
                setPackageInfoToCache(personData, dataJson);
                int commType = personData.getCommType();
                int cmdId = personData.getCmdId();
                if (commType == 1 || commType == 2) {
                    resolveMap = elePersonBiz.getDataMapByPull(personData);
                }
                // The keys of the parsed map are person pins, used here to load the matching
                // persons and cards in one call.
                PersonAndCardBean personAndCardBean = elePersonBiz.getPersPersonByPin(resolveMap.keySet());
                Set<String> leavePins = new HashSet<>();
                // Only when the property pers.pinRetain is "true" are pins that appear among leave
                // persons collected; otherwise leavePins stays empty.
                if (PropertiesUtil.getValue("pers.pinRetain").equals("true")) {
                    List<PersLeavePerson> leavePersons = persLeavePersonBiz.findIn("pin", resolveMap.keySet());
                    for (PersLeavePerson persLeavePerson : leavePersons) {
                        leavePins.add(persLeavePerson.getPin());
                    }
                }
                // Gathers the distinct non-empty "cardno" values of all rows so main cards can be
                // fetched in a single lookup.
                Set<String> cardNoSet = new HashSet<>();
                for (String key : resolveMap.keySet()) { // 获取所有用到的卡号
                    Map<String, String> data = resolveMap.get(key);
                    String cardNo = data.get("cardno");
                    if (Validator.isNotNull(cardNo) && !cardNoSet.contains(cardNo)) {
                        cardNoSet.add(cardNo);
                    }
                }
                Map<String, PersCard> personCardMap = elePersonBiz.getMainCardByCardNo(cardNoSet);
                // The returned JSON carries this package's count/insert/update and becomes the
                // value merged into the cache.
                dataJson = elePersonBiz.insertPersonRecord(resolveMap, personData.getSn(), cmdId, personAndCardBean
                    .getPersonMap(), personCardMap, personAndCardBean.getPersCardMap(), leavePins);
            } else if (count < 0) {
                // A negative count is kept as given and both insert and update are reported as -1.
                dataJson.put("count", count);
                dataJson.put("insert", "-1");
                dataJson.put("update", "-1");
            }
            // Pushed uploads do not touch the progress entry; only queried data reports progress.
            if (!autoUpload) {
                // 将数据更新到redis缓存中
                setDataToCache(personData, dataJson);
            }
        } catch (Exception e) {
            if (!autoUpload) {
                try {
                    // The marker makes setDataToCache overwrite the whole entry with this JSON
                    // instead of merging counters.
                    dataJson.put("exception", "${common_dev_devDealException}");
                    setDataToCache(personData, dataJson);
                } catch (JSONException e1) {
                    throw e1;
                }
            }
            // Rethrown after the marker is stored, so the caller still sees the failure.
            throw e;
        }
    }

    /**
     * description 设置包信息
     * @param transData 数据对象
     * @param dataJson 数据日志对象
     */
    public void setPackageInfoToCache(DevCQDataBean transData, JSONObject dataJson) {
        // Errors are only logged here, so a Redis failure while seeding does not stop the package
        // from being processed.
        try {
            // Same key format as setDataToCache and setDataToRedis, so all three act on one entry
            // per command id.
            String key = "QUERY_DATA_CMDID_" + transData.getCmdId();
            if (!redis.exists(key)) {
                JSONObject json = new JSONObject();
                json.put("sn", transData.getSn());
                json.put("packCnt", transData.getPackCnt());
                json.put("packIdx", 0);
                json.put("count", 0);
                json.put("insert", 0);
                json.put("update", 0);
                int commType = transData.getCommType();
                // The timeout value depends on commType; any other commType seeds an entry without
                // a timeout field.
                if (commType == 1) {
                    json.put("timeout", 1500000);
                } else if (commType == 2) {
                    json.put("timeout", 4500000);
                }
                redis.setJson(key, json);
                // The expiry of 7200 is applied only when the entry is created here;
                // setDataToCache refreshes it on each write.
                redis.expire(key, 7200);
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
    }

    /**
     * Merges one package's counters into the command's Redis entry. For example, a stored count of
     * 100 plus a package count of 50 gives 150, and sn, packCnt and packIdx are set from the
     * current package. A null dataJson leaves the cache unchanged.
     */
    public void setDataToCache(DevCQDataBean transData, JSONObject dataJson) throws Exception {
        if (Validator.isNotNull(dataJson)) {
            String key = "QUERY_DATA_CMDID_" + transData.getCmdId();
            JSONObject json = new JSONObject();
            // With no exception marker the counters are merged; otherwise the error JSON replaces
            // the entry.
            if (!dataJson.has("exception")) {
                json.put("sn", transData.getSn());
                json.put("packCnt", transData.getPackCnt());
                json.put("packIdx", transData.getPackIdx());
                if (redis.exists(key)) {
                    JSONObject tempJson = redis.getJson(key);
                    json.put("count", dataJson.getInt("count") + tempJson.getInt("count"));
                    json.put("insert", dataJson.getInt("insert") + tempJson.getInt("insert"));
                    json.put("update", dataJson.getInt("update") + tempJson.getInt("update"));
                    // Carries over the timeout written when the entry was seeded; putOpt adds
                    // nothing when the old entry has none.
                    json.putOpt("timeout", tempJson.opt("timeout"));
                } else {
                    // With no prior entry the counters are copied as they are, which is the case
                    // for zero or negative counts that skip seeding.
                    json.put("count", dataJson.getString("count"));
                    json.put("insert", dataJson.getString("insert"));
                    json.put("update", dataJson.getString("update"));
                }
                redis.setJson(key, json);
            } else {
                // The error entry keeps the exception marker and gains the device serial number.
                dataJson.put("sn", transData.getSn());
                redis.setJson(key, dataJson);
            }
            redis.expire(key, 7200);
        }
    }

    /**
     * @description 处理设备主动传输的指纹模板
     * @param devCQDataBean 指纹实体对象
     * @param autoUpload 是否主动上传
     * @throws Exception EleDealDevCQDataBiz
     */
    @Override
    public void dealTemplate(DevCQDataBean devCQDataBean, boolean autoUpload) throws Exception {
        // Filled only for commType 1 or 2, as in dealPersonInfo.
        Map<String, Map<String, String>> resolveMap = new HashMap<>();
        JSONObject dataJson = new JSONObject();
        try {
            int count = devCQDataBean.getCount();
            if (count == 0) { // 没有数据
                dataJson.put("count", "0");
                dataJson.put("insert", "0");
                dataJson.put("update", "0");
            } else if (count > 0) { // 有数据
                setPackageInfoToCache(devCQDataBean, dataJson);
                int commType = devCQDataBean.getCommType();
                if (commType == 1 || commType == 2) {
                    resolveMap = elePersonBiz.getDataMapByPull(devCQDataBean);
                }
                Set<String> pinSet = new HashSet<>();
                for (String key : resolveMap.keySet()) { // 获取所有用到的人员编号
                    // Template keys start with the pin followed by "_", so the first segment is
                    // the pin; for example "123_0" gives "123".
                    String pin = key.split("_")[0];
                    if (!pinSet.contains(pin)) {
                        pinSet.add(pin);
                    }
                }
                PersonAndCardBean personAndCardBean = elePersonBiz.getPersPersonByPin(pinSet);
                Map<String, PersBioTemplate> persBioTemplateMap;
                // Unlike the person lookup, existing templates are searched with the full keys,
                // not the bare pins.
                persBioTemplateMap = elePersonBiz.getPersBioTemplateByPin(resolveMap.keySet());
                dataJson = elePersonBiz.insertTemplateRecord(resolveMap, devCQDataBean.getSn(), "templatev10",
                    personAndCardBean.getPersonMap(), persBioTemplateMap);
            } else if (count < 0) {
                dataJson.put("count", count);
                dataJson.put("insert", "-1");
                dataJson.put("update", "-1");
            }
            if (!autoUpload) {
                // 将数据更新到redis缓存中
                setDataToCache(devCQDataBean, dataJson);
            }
        } catch (Exception e) {
            if (!autoUpload) {
                try {
                    dataJson.put("exception", "${common_dev_devDealException}");
                    setDataToCache(devCQDataBean, dataJson);
                } catch (JSONException e1) {
                    // Unlike dealPersonInfo, a JSONException while storing the marker is only
                    // logged, and the original exception is still rethrown.
                    logger.error("JSONException:", e1);
                }
            }
            logger.info(e);
            throw e;
        }
    }

    /**
     * @param devCQDataBean
     * @description 设备主动上传数据
     */
    @Override
    public void dealDataByCData(DevCQDataBean devCQDataBean) throws Exception {
        try {
            String type = devCQDataBean.getType();
            String table = devCQDataBean.getTable();
            // Only "tabledata" with table "templatev10" or "user" is stored as records; both pass
            // autoUpload true, so no progress entry is updated.
            if ("tabledata".equals(type)) {
                if ("templatev10".equals(table)) {
                    dealTemplate(devCQDataBean, true);
                } else if ("user".equals(table)) {
                    dealPersonInfo(devCQDataBean, true);
                }
            } else if ("options".equals(type)) {
                dealDevOpt(devCQDataBean);
            } else if ("count".equals(type)) {
                // The pushed data string is parsed as JSON and stored under "DataCount" plus the
                // command id; unlike the progress keys, no expiry is set.
                redis.setJson("DataCount" + devCQDataBean.getCmdId(), new JSONObject(devCQDataBean.getData()));
            }
        } catch (Exception e) {
            logger.info(e);
            throw e;
        }
    }

    /**
     * @description 处理设备查询返回的数据
     * @param devCQDataBean
     */
    @Override
    public void dealDataByQData(DevCQDataBean devCQDataBean) throws Exception {
        // Tables other than these three are ignored.
        String table = null;
        table = devCQDataBean.getTable();
        if ("transaction".equals(table)) {
            dealTransaction(devCQDataBean);
        } else if ("user".equals(table)) {
            dealPersonInfo(devCQDataBean, false);
        } else if ("templatev10".equals(table)) {
            dealTemplate(devCQDataBean, false);
        }
    }

    /**
     * @description 处理设备传输的交易记录
     * @param devCQDataBean 数据对象
     * @throws Exception EleDealDevCQDataBiz
     */
    @Override
    public void dealTransaction(DevCQDataBean devCQDataBean) throws Exception {
        JSONObject dataJson = new JSONObject();
        try {
            Map<String, Map<String, String>> resolveMap = new HashMap<>();
            int count = devCQDataBean.getCount();
            if (count == 0) { // 没有数据
                dataJson.put("count", "0");
                dataJson.put("insert", "0");
                dataJson.put("update", "0");
            } else if (count > 0) { // 有数据
                setPackageInfoToCache(devCQDataBean, dataJson);
                int commType = devCQDataBean.getCommType();
                String data = devCQDataBean.getData();
                // The device is looked up by serial number; when none matches, dataJson stays as
                // created and no records are inserted.
                EleDevice dev = eleDeviceBiz.findUniqueBy("sn", devCQDataBean.getSn());
                if (dev != null) {
                    String areaName = dev.getBaseArea().getName();
                    if (commType == 1 || commType == 2) {
                        // The device and its area name are passed to the parser alongside the raw
                        // data.
                        resolveMap = EleTransactionUtil.getDataMapByPull(data, dev, areaName);
                    }
                    dataJson = eleTransactionBiz.insertTransRecord(resolveMap, dev);
                }
            } else if (count < 0) {
                dataJson.put("count", count);
                dataJson.put("insert", "-1");
                dataJson.put("update", "-1");
            }
            // 将数据更新到redis缓存中
            setDataToCache(devCQDataBean, dataJson);
        } catch (Exception e) {
            try {
                dataJson.put("exception", "${common_dev_devDealException}");
                setDataToCache(devCQDataBean, dataJson);
            } catch (JSONException e1) {
                logger.error("JSONException:", e1);
            }
            // The exception is logged and not rethrown, so callers of dealTransaction see no
            // failure.
            logger.error("Exception:", e);
        }
    }

    /**
     * description 将数据信息设置到redis缓存中
     * @param transData
     * @param dataJson
     * @throws Exception
     */
    public void setDataToRedis(JSONObject transData, JSONObject dataJson) throws Exception {
        // Same merge as setDataToCache, but the package fields come from a JSON object, which must
        // contain cmdId, sn, packCnt and packIdx, and no timeout is carried over.
        String key = "QUERY_DATA_CMDID_" + transData.getInt("cmdId");
        JSONObject json = new JSONObject();
        json.put("sn", transData.getString("sn"));
        json.put("packCnt", transData.getString("packCnt"));
        json.put("packIdx", transData.getString("packIdx"));
        if (redis.exists(key)) {
            JSONObject tempJson = redis.getJson(key);
            json.put("count", dataJson.getInt("count") + tempJson.getInt("count"));
            json.put("insert", dataJson.getInt("insert") + tempJson.getInt("insert"));
            json.put("update", dataJson.getInt("update") + tempJson.getInt("update"));
        } else {
            json.put("count", dataJson.getString("count"));
            json.put("insert", dataJson.getString("insert"));
            json.put("update", dataJson.getString("update"));
        }
        redis.setJson(key, json);
        redis.expire(key, 7200);
    }

    /**
     * @description 设备主动上传设备选项
     * @param devCQDataBean
     */
    @Override
    public void dealDevOpt(DevCQDataBean devCQDataBean) throws Exception {
        try {
            // Option updates are delegated entirely; failures are logged and rethrown.
            eleDeviceBiz.updateDevOption(devCQDataBean);
        } catch (Exception e) {
            logger.error("Exception:", e);
            throw e;
        }
    }

}
