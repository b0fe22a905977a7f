/*
 * Immutable holder of a success flag, a timestamp and a nullable data payload.
 */
package com.zenbeno.sep.Bean.DataBean

class RESCurrentExamPeriodBean(val isSuccess: Boolean, val timestamp: Long, val data: RESCurrentExamPeriod2Bean?)
