package com.zenbeno.sep.Utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {
    /** null、空字符串、空集合都算空 */
    public static boolean isNull(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        return false;
    }
}
