package com.zenbeno.sep.Bean;

/**
 * Marker base for beans that hold a response's data object; it declares no members.
 */
public class BaseTagDateBean {
 //  为了区分data对象的基础bean和 一般data值对象
//   <T extends BaseTagDateBean> 建议让T实现这个BaseTagDateBean哈
//   当T没实现这个接口时，
// 比如时获取验证码接口，不需要data对象的bean(T不需要实现这个接口)
}
