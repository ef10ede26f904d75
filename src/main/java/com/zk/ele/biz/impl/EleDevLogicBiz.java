/*
 * Reads a device's floors or readers back from storage and queues them as DATA UPDATE lines, one
 * per floor or reader, through IEleDevCmdBiz.sendDevCmd, so each call becomes a single command.
 * Optional values are left out of a line when null. The exception is the Wiegand format in
 * setAllDefWGFmtToDev, which falls back to 0. A device with no floors or readers produces no
 * command.
 */
package com.zk.ele.biz.impl;

import com.zk.cmd.protocol.CmdEgg;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDevLogicBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleReaderBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.entity.EleReader;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Hibernate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends the stored floor and reader settings of a device as DATA UPDATE rows.
 */
@Service
public class EleDevLogicBiz implements IEleDevLogicBiz {

    @Autowired
    private IEleDevCmdBiz eleDevCmdBiz;
    @Autowired
    private IEleFloorBiz eleFloorBiz;
    @Autowired
    private IEleReaderBiz eleReaderBiz;

    @Override
    public void setFloorOptToDev(EleDevice dev, List<EleFloor> floors) {
        // A list from a detached device cannot be read, so the floors are loaded again
        if (floors == null || !Hibernate.isInitialized(floors)) {
            // Reloads the floors by device id, which also covers the null argument that stands for
            // all of the device's floors.
            floors = eleFloorBiz.findBy("device.id", dev.getId());
        }
        List<String> lines = new ArrayList<String>();
        for (EleFloor floor : floors) {
            // For example, floor 3 with lock delay 5 gives "DATA UPDATE floor
            // FloorNo=3\tLockDelay=5". With a null lock delay only FloorNo is sent.
            lines.add("DATA UPDATE floor FloorNo=" + floor.getFloorNo()
                + (floor.getLockDelay() != null ? "\tLockDelay=" + floor.getLockDelay() : ""));
        }
        eleDevCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    @Override
    public void setReaderOptToDev(EleDevice dev, JSONObject options) {
        List<String> lines = new ArrayList<String>();
        // Readers are always read from storage by device id.
        for (EleReader reader : eleReaderBiz.findBy("device.id", dev.getId())) {
            // For example, reader 1 with verify mode 0, no Wiegand format and interval 0 gives
            // "DATA UPDATE reader ReaderNo=1\tVerifyMode=0\tActionInterval=0".
            StringBuilder line = new StringBuilder("DATA UPDATE reader ReaderNo=" + reader.getReaderNo());
            append(line, "VerifyMode", reader.getVerifyMode());
            append(line, "WiegandFmt", reader.getWiegandFmt());
            append(line, "ActionInterval", reader.getActionInterval());
            lines.add(line.toString());
        }
        eleDevCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    @Override
    public void setAllDefWGFmtToDev(EleDevice dev) {
        List<String> lines = new ArrayList<String>();
        for (EleReader reader : eleReaderBiz.findBy("device.id", dev.getId())) {
            // A null format is sent as 0, so every reader gets an explicit WiegandFmt, such as
            // "DATA UPDATE reader ReaderNo=2\tWiegandFmt=0".
            lines.add("DATA UPDATE reader ReaderNo=" + reader.getReaderNo() + "\tWiegandFmt="
                + (reader.getWiegandFmt() != null ? reader.getWiegandFmt() : 0));
        }
        eleDevCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    /**
     * Adds a tab before each key=value pair, so the fields of the line stay tab separated after
     * the leading ReaderNo.
     */
    private void append(StringBuilder line, String key, Object value) {
        if (value != null) {
            line.append('\t').append(key).append('=').append(value);
        }
    }
}
