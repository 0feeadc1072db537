/*
 * ShootActivity gets one from BeautyHelper.applyPackage and reads its key and fxName.
 */
package com.quaronia.finevideo.module.shoot.bean

/** A beauty item: [key] is the effect's string param that takes the package id, [fxName] the float param of its intensity. */
class BeautyBean {
    var packageId: String = ""
    var key: String = ""
    var fxName: String = ""
}
