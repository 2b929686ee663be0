/*
 * Mutable watch screen geometry, per-packet length, corner degrees and image rotation type. Every
 * field starts at -1 rather than 0 until it is assigned.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceWallPageInfo(
    var screenType: Int = -1,                   //表屏幕形状
    var screenWidth: Int = -1,                 //表屏幕横向像素
    var screenHeight: Int = -1,               //表屏幕纵向像素
    var mtuLength: Int = -1,                   //表单个包的长度
    var scWidth: Int = -1,                     //表屏幕方形外形边长
    var scHeight: Int = -1,                   //表屏幕方形外形高度
    var corners: Int = -1,                    //圆角度数
    var imageRotationAngleType: Int = -1   //图像旋转角度类型
)
