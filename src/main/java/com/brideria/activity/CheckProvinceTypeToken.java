/*
 * Gson type token that captures List<ProvinceCityBean>, giving the full generic list type for
 * parsing JSON arrays.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.ProvinceCityBean;

import java.util.List;

class CheckProvinceTypeToken extends TypeToken<List<ProvinceCityBean>> {
    final CheckProviceAndCity activity;

    CheckProvinceTypeToken(CheckProviceAndCity activity) {
        this.activity = activity;
    }
}
