/*
 * Gson type token that captures List<MonthBean>, used by handleQueryResult to parse
 * monthCommissionList into entries for the bar chart.
 */
package com.brideria.fragment;

import com.example.library.MonthBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MonthBeanListTypeToken extends TypeToken<List<MonthBean>> {
    final CommisionFragment outer;

    MonthBeanListTypeToken(CommisionFragment fragment) {
        super();
        outer = fragment;
    }
}
