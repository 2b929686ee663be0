package com.galvanor.btutil.bluetooth.scan.ble

import android.bluetooth.le.ScanCallback

/**
 * 停止扫描时使用的空BLE扫描回调
 *
 * @constructor 创建停止扫描时使用的空BLE扫描回调
 */
class StopScanCallback1 : ScanCallback()
