/*
 * View callbacks for face checking: a pass or fail result, and an image URL with a file path to
 * delete.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView

interface IFaceView: IBaseView {


    fun checkFace(isSuccess: Boolean)


    fun getFaceUrl(url: String?, deleteFilePath: String?)
}
