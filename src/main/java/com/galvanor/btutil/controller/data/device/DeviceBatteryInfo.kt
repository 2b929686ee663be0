package com.galvanor.btutil.controller.data.device

/**
 * @constructor
 * @property leftBattery 左耳电量，默认0。
 * @property rightBattery 右耳电量，默认0
 * @property storehouseBattery 充电仓电量，默认0。
 * @property leftCharging 左耳是否正在充电，true正在充电，false未充电
 * @property rightCharging 右耳是否正在充电，true正在充电，false未充电
 * @property storehouseCharging 充电仓是否正在充电，true正在充电，false未充电
 */
data class DeviceBatteryInfo(
    var leftBattery: Int = 0,
    var rightBattery: Int = 0,
    var storehouseBattery: Int = 0,
    var leftCharging: Boolean = false,
    var rightCharging: Boolean = false,
    var storehouseCharging: Boolean = false,
) {
}
