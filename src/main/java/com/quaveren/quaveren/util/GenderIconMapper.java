/*
 * Maps gender code "1" to the male icon, "2" to the female icon, and anything else, including
 * null, to the rainbow icon.
 */
package com.quaveren.quaveren.util;

import com.quaveren.quaveren.R;

/**
 * 根据性别代码获取性别图标资源
 */

public class GenderIconMapper {

    public static int getGenderIcon(String gender){
        return "1".equals(gender) ? R.drawable.ic_male: "2".equals(gender) ? R.drawable.ic_female : R.drawable.ic_rainbow;
    }
}
