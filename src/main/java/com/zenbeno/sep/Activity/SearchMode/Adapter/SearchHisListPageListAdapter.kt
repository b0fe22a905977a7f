/*
 * Binds each SearchBean in the search-history list to a row by putting its searchStr into the
 * tv_his_seach text view.
 */
package com.zenbeno.sep.Activity.SearchMode.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.sep.Bean.ObjectBean.SearchBean
import com.zenbeno.sep.R

class SearchHisListPageListAdapter(layoutResId: Int, data: MutableList<SearchBean>) : BaseQuickAdapter<SearchBean, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: SearchBean) {

        try {
            // Any exception here is swallowed, so a failed bind leaves that row's text unset.
            helper.setText(R.id.tv_his_seach,item.searchStr)

        }catch (e:Exception){

        }

    }

}
