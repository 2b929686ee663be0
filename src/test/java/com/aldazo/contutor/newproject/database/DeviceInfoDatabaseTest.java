/*
 * Exercises the device-history Room database through its DAO on the Robolectric application: two
 * inserts under one address, an update of the URL and EQ fields, then a delete by that address.
 */
package com.aldazo.contutor.newproject.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.aldazo.contutor.newproject.database.device.DeviceInfo;
import com.aldazo.contutor.newproject.database.device.DeviceInfoDao;
import com.aldazo.contutor.newproject.database.device.DeviceInfoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-history store, opened the way the app opens it (Room finds the hand-kept _Impl). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDatabaseTest {

    @Test
    public void storesReplacesAndDeletesDevicesByAddress() {
        // The database is opened from the Robolectric application. On a passing run the final
        // delete removes the one row this test adds.
        DeviceInfoDao dao = DeviceInfoDatabase.getDatabase(RuntimeEnvironment.getApplication()).deviceInfoDao();
        DeviceInfo device = new DeviceInfo();
        device.setDeviceAddress("AA:BB:CC:DD:EE:01");
        device.setDeviceName("Earbuds");
        dao.insertDeviceDB(device);
        device.setDeviceName("Earbuds Pro");
        // The same object is inserted again under the same address with a new name. The size check
        // of 1 below passes only if this replaces the first row instead of adding a second.
        dao.insertDeviceDB(device);

        assertEquals(1, dao.getDeviceBeanList().size());
        assertEquals("Earbuds Pro", dao.getDeviceName("AA:BB:CC:DD:EE:01"));

        // The EQ value is read back through its own query, so the update must have reached the row
        // matched by address.
        dao.updateDeviceUrlIfNotNull("http://img/1.png", "eq1", "AA:BB:CC:DD:EE:01");
        assertEquals("eq1", dao.getDeviceEQ("AA:BB:CC:DD:EE:01"));

        dao.deleteDeviceByAddress("AA:BB:CC:DD:EE:01");
        // After the delete, the lookup by address yields null rather than an empty object.
        assertNull(dao.getDeviceByAddress("AA:BB:CC:DD:EE:01"));
    }
}
