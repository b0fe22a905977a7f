/*
 * Holds seven mutable strings describing a course, from id and URLs to teacher, school and time.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseKeChengDateBean (var id:String,var name:String,var url:String,var imageurl:String,var teacher:String,var school:String,var time:String){

}
