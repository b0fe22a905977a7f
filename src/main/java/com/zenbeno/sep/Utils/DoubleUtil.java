package com.zenbeno.sep.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *@Description: Double类型计算结果损失精度
 */
public class DoubleUtil {

    /**
     * 默认除法运算精度
     */
    private static final Integer def_div_scale = 2;

    /**
     * 提供精确的加法运算
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add(Double v1, Double v2) {
        // Converting through Double.toString keeps the decimal value as printed, e.g. 0.1 stays
        // 0.1 rather than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Every result is rounded half up to 2 decimals, e.g. 1.005 + 0 gives 1.01. A null
        // argument throws on unboxing.
        return b1.add(b2).setScale(def_div_scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供精确的减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(def_div_scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double mul(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).setScale(def_div_scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 通过BigDecimal对象的divide方法执行精确的除法..
     * 所有通过这个类进行的除法运算, 如果除不尽则默认精确到小数点后2位
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static Double divide(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Dividing by zero throws ArithmeticException.
        return b1.divide(b2, def_div_scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v1    需要四舍五入的数字
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 四舍五入后的结果
     */
    public static double round(double v1, int scale) {
        // A scale of 0 rounds to a whole number, e.g. round(2.5, 0) gives 3.0.
        if (scale < 0) {
            throw new IllegalArgumentException("精度必须是正的Integer类型或者为0");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal("1");
            return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
        }
    }
}
