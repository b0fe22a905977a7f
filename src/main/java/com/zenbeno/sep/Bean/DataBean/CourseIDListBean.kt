package com.zenbeno.sep.Bean.DataBean

// data: the user's courses (RESMyHomeWorkScreenBean holds their fields); only its presence is read
class CourseIDListBean(val isSuccess: Boolean, val data: List<DataBean>?) {
    class DataBean
}
