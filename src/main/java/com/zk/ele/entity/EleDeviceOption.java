/*
 * Ties a name/value option from DeviceOption to one elevator controller.
 */
package com.zk.ele.entity;

import com.zk.bll.entity.DeviceOption;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Option (name/value) read from or set on a device. */
@Entity
@Table(name = "ele_device_option")
public class EleDeviceOption extends DeviceOption {

    /**
     * Owning side of EleDevice.optionSet; this field alone decides the device_id written.
     */
    @ManyToOne
    @JoinColumn(name = "device_id")
    private EleDevice device;

    public void setDevice(EleDevice device) {
        this.device = device;
    }
}
