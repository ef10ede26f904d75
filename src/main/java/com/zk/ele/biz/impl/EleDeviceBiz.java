/*
 * Stores elevator devices with their dependent rows (floors, readers, verify modes and name/value
 * options) and keeps the stored options in step with what devices report. updateDevInfo creates a
 * device and all its children from one JSON object, and delDevHandle removes them with SQL,
 * dependents first. updateDevOption, updateMThreshold and setFloorsLockDelay change stored values;
 * the last two also queue SET OPTIONS commands through IEleDevCmdBiz. Option writes after creation
 * go through setOption, which updates the row for a device and name or creates it. JSON values are
 * read with str and parsed with toShort and toInt.
 */
package com.zk.ele.biz.impl;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleReaderBiz;
import com.zk.ele.dao.IEleDeviceDao;
import com.zk.ele.dao.IEleDeviceVerifyModeDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleDeviceOption;
import com.zk.ele.entity.EleDeviceVerifyMode;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.entity.EleReader;
import com.zk.ele.resources.EleCmdRouter;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;
import com.zk.ele.util.EleDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleDeviceBiz extends BaseBiz<EleDevice, IEleDeviceDao> implements IEleDeviceBiz {

    /** lock delay (s) of new floors */
    private static final short DEFAULT_LOCK_DELAY = 5;

    @Autowired
    private IEleFloorBiz eleFloorBiz;
    @Autowired
    private IEleReaderBiz eleReaderBiz;
    @Autowired
    private IEleDeviceOptionBiz eleDeviceOptionBiz;
    @Autowired
    private IEleDeviceVerifyModeDao eleDeviceVerifyModeDao;
    @Autowired
    private IBaseAreaBiz baseAreaBiz;
    @Autowired
    private IEleDevCmdBiz eleDevCmdBiz;

    /**
     * options: the device's options plus the connection data (keys of EleDeviceAction.addDev);
     * the card/password verify modes are kept.
     */
    @Override
    public String updateDevInfo(JSONObject options) throws Exception {
        // Every numeric value is parsed before the device is saved, so a non-numeric value throws
        // NumberFormatException and nothing is stored.
        EleDevice dev = new EleDevice();
        dev.setSn(str(options, "SN"));
        dev.setAlias(str(options, "Alias"));
        dev.setDeviceName(str(options, "~DeviceName"));
        dev.setFwVersion(str(options, "FirmVer"));
        dev.setCommType(toShort(str(options, "CommType")));
        dev.setIpAddress(str(options, "IPAddress"));
        dev.setIpPort(toInt(str(options, "IpPort")));
        dev.setCommPwd(str(options, "CommPwd"));
        dev.setComAddress(toShort(str(options, "ComAddress")));
        dev.setComPort(toInt(str(options, "ComPort")));
        dev.setBaudrate(toInt(str(options, "Baudrate")));
        Integer areaId = toInt(str(options, "BaseArea"));
        // A missing or blank BaseArea falls back to area id 1.
        dev.setBaseArea(baseAreaBiz.get(areaId != null ? areaId : 1));
        dev.setExtBoardCount(toShort(str(options, "ExtBoardCount")));
        dev.setRelayPerBoard(toShort(str(options, "RelayPerBoard")));
        dev.setDeviceMode(toShort(str(options, "DeviceMode")));
        Short machineType = toShort(str(options, "MachineType"));
        // A missing MachineType falls back to DEVICE_CONTROL.
        dev.setMachineType(machineType != null ? machineType : EleConstUtil.DEVICE_CONTROL);
        dev.setEnabled(true);
        // The device is saved first so that the floors, readers, verify modes and options created
        // next can refer to it.
        dao.save(dev);

        // floors 1..ExtBoardCount x RelayPerBoard
        int floorCount = dev.getExtBoardCount() != null && dev.getRelayPerBoard() != null
            ? dev.getExtBoardCount() * dev.getRelayPerBoard() : 0;
        List<EleFloor> floors = new ArrayList<EleFloor>();
        // For example, 2 boards with 8 relays give 16 floors named "<alias>-1" to "<alias>-16",
        // each with a lock delay of 5. If either count is missing, no floors are created.
        for (int i = 1; i <= floorCount; i++) {
            EleFloor floor = new EleFloor();
            floor.setName(dev.getAlias() + "-" + i);
            floor.setFloorNo((short) i);
            floor.setLockDelay(DEFAULT_LOCK_DELAY);
            floor.setDevice(dev);
            floors.add(floor);
        }
        eleFloorBiz.save(floors);

        Short readerCount = toShort(str(options, "ReaderCount"));
        List<EleReader> readers = new ArrayList<EleReader>();
        // A missing ReaderCount still creates one reader. Readers are numbered from 1, and each
        // starts with verify mode 0 and action interval 0.
        for (int i = 1; i <= (readerCount != null ? readerCount : 1); i++) {
            EleReader reader = new EleReader();
            reader.setName(dev.getAlias() + "-" + i);
            reader.setReaderNo((short) i);
            reader.setVerifyMode((short) 0);
            reader.setActionInterval((short) 0);
            reader.setDevice(dev);
            readers.add(reader);
        }
        eleReaderBiz.save(readers);

        // Adds one verify-mode row per OLD_VERIFY_MODE entry, taking its name from the VERIFY_MODE
        // map.
        for (Integer verifyNo : EleConstUtil.OLD_VERIFY_MODE) {
            EleDeviceVerifyMode mode = new EleDeviceVerifyMode();
            mode.setVerifyNo(verifyNo.shortValue());
            mode.setName(EleConstUtil.VERIFY_MODE.get(verifyNo));
            mode.setDevice(dev);
            eleDeviceVerifyModeDao.save(mode);
        }

        List<EleDeviceOption> optionList = new ArrayList<EleDeviceOption>();
        // Every key of the input becomes an option row, including connection keys such as SN and
        // Alias. Values are stored as text, and a JSON null is stored as null.
        for (Iterator<?> it = options.keys(); it.hasNext();) {
            String key = (String) it.next();
            EleDeviceOption option = new EleDeviceOption();
            option.setName(key);
            option.setValue(str(options, key));
            option.setDevice(dev);
            optionList.add(option);
        }
        eleDeviceOptionBiz.save(optionList);
        // The answer is "success" whenever no exception was thrown on the way.
        return "success";
    }

    @Override
    public void delDevHandle(String ids) {
        // A blank id list deletes nothing.
        if (StringUtils.isBlank(ids)) {
            return;
        }
        for (Integer id : EleCommonUtil.stringToList(ids)) {
            // Unknown ids are skipped. The entity is loaded before the SQL deletes so that its
            // serial number is still at hand for the router afterwards.
            EleDevice dev = dao.get(id);
            if (dev == null) {
                continue;
            }
            // Rows are removed leaf first: level-floor links before floors, and all dependent rows
            // before the device row itself.
            dao.excuteSQL("delete from ele_level_floor where floor_id in (select id from ele_floor where device_id = ?1)", id);
            dao.excuteSQL("delete from ele_floor where device_id = ?1", id);
            dao.excuteSQL("delete from ele_reader where device_id = ?1", id);
            dao.excuteSQL("delete from ele_device_option where device_id = ?1", id);
            dao.excuteSQL("delete from ele_device_verify_mode where device_id = ?1", id);
            dao.excuteSQL("delete from ele_device where id = ?1", id);
            // the communication server forgets the device with its state and command queue
            new EleCmdRouter().delDevInfo(dev.getSn());
        }
    }

    /** data: tab-separated key=value options the device sent */
    @Override
    public void updateDevOption(DevCQDataBean data) {
        // The device is found by serial number; an unknown device or a missing data string is
        // ignored.
        EleDevice dev = dao.findUniqueBy("sn", data.getSn());
        if (dev == null || data.getData() == null) {
            return;
        }
        // The stored options are indexed by name once, so known keys avoid a lookup each. Keys not
        // found here fall back to setOption's lookup and creation.
        Map<String, EleDeviceOption> stored = new HashMap<String, EleDeviceOption>();
        for (EleDeviceOption option : eleDeviceOptionBiz.findBy("device.id", dev.getId())) {
            stored.put(option.getName(), option);
        }
        // Each key=value pair updates or creates one option. A FirmVer pair also sets the device's
        // fwVersion, which is merged right away.
        for (Map.Entry<String, String> field : EleDataUtil.getFieldMap(data.getData()).entrySet()) {
            setOption(dev, stored.get(field.getKey()), field.getKey(), field.getValue());
            if ("FirmVer".equals(field.getKey())) {
                dev.setFwVersion(field.getValue());
                dao.merge(dev);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EleDevice> getDevByLevel(String levelIds) {
        // Returns each device once, even when several of the given levels share its floors.
        return dao.find("select distinct f.device from EleLevel l join l.eleFloorSet f where l.id in (?1)",
            EleCommonUtil.stringToList(levelIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getAllFwVersion() {
        // Devices without a firmware version are left out, and duplicates are returned once.
        return dao.find("select distinct e.fwVersion from EleDevice e where e.fwVersion is not null");
    }

    @Override
    public int getBeforeLicensedCount() {
        // The count comes back as a Number and is narrowed to int.
        return ((Number) dao.find("select count(e) from EleDevice e").get(0)).intValue();
    }

    @Override
    public List<?> getAreaIdByParentIsNull() {
        // Root areas are those without a parent, returned in ascending id order.
        return dao.find("select a.id from BaseArea a where a.parentId is null order by a.id");
    }

    @Override
    public void updateMThreshold(EleDevice eleDevice, String mThreshold) {
        // The device is reloaded by id, so only the id of the argument is used. The option is
        // stored first, then the SET OPTIONS command is queued.
        EleDevice dev = dao.get(eleDevice.getId());
        setOption(dev, null, "MThreshold", mThreshold);
        eleDevCmdBiz.addCmd(dev.getSn(), "SET OPTIONS MThreshold=" + mThreshold);
    }

    @Override
    public boolean isComAddressExist(short deviceMode, short comAddress, int id) {
        // Leaving out the given id keeps a device that is being edited from matching its own row.
        return !dao.find("select e.id from EleDevice e where e.deviceMode = ?1 and e.comAddress = ?2 and e.id <> ?3",
            deviceMode, comAddress, id).isEmpty();
    }

    @Override
    public void setFloorsLockDelay(String devIds, short lockDelay) {
        // Ids with no device are skipped. Every floor's lock delay is stored whether or not a
        // command may be sent; the SET OPTIONS line is queued only when isAllowSendCmd allows it.
        for (EleDevice dev : dao.findIn("id", EleCommonUtil.stringToList(devIds))) {
            for (EleFloor floor : eleFloorBiz.findBy("device.id", dev.getId())) {
                floor.setLockDelay(lockDelay);
                eleFloorBiz.merge(floor);
            }
            if (EleCommonUtil.isAllowSendCmd()) {
                eleDevCmdBiz.addCmd(dev.getSn(), "SET OPTIONS LockDelay=" + lockDelay);
            }
        }
    }

    /** Stores the option value; option null: looked up by name, created when missing. */
    private void setOption(EleDevice dev, EleDeviceOption option, String key, String value) {
        if (option == null) {
            option = eleDeviceOptionBiz.findUniqueByProperties(new String[] {"device.id", "name"},
                new Object[] {dev.getId(), key});
        }
        if (option == null) {
            option = new EleDeviceOption();
            option.setName(key);
            option.setDevice(dev);
        }
        // The value overwrites any earlier one, and the same save call stores both new and
        // existing rows.
        option.setValue(value);
        eleDeviceOptionBiz.save(option);
    }

    private static String str(JSONObject json, String key) {
        // A missing key or a JSON null gives null. Any other value comes back as its text, so the
        // number 8 becomes "8".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    private static Short toShort(String value) {
        // Surrounding spaces are trimmed, so " 8 " gives 8. Blank gives null, and text that is not
        // a number or is out of range throws NumberFormatException.
        return StringUtils.isBlank(value) ? null : Short.valueOf(value.trim());
    }

    private static Integer toInt(String value) {
        return StringUtils.isBlank(value) ? null : Integer.valueOf(value.trim());
    }
}
