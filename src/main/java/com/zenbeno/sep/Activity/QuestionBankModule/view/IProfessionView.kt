package com.zenbeno.sep.Activity.QuestionBankModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESProfessionBean

interface IProfessionView: IBaseView {
    /**
     * Receives the full list of majors once a request succeeds.
     */
    fun getProfessionList(list: MutableList<RESProfessionBean>)
}
