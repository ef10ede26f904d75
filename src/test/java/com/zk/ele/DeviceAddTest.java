package com.zk.ele;

import com.zk.ele.entity.EleDevice;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DeviceAddTest extends EleTestBase {

    /** D2: a device read from the communication server is stored with its floors. */
    @Test
    public void addStoresDeviceWithFloors() throws Exception {
        EleDevice dev = device1();
        assertNotNull(dev);
        assertEquals(16, jdbc().queryForObject("select count(*) from ele_floor where device_id = ?", Integer.class, dev.getId()).intValue());
    }
}
