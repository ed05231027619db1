/*
 * Subclassing TypeToken captures List<InsuranceListBean> despite erasure, so Gson can build typed
 * beans from the JSON array.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.InsuranceListBean;

import java.util.List;

class InsuranceListTypeToken extends TypeToken<List<InsuranceListBean>> {
    final InsuranceFragment owner;
    InsuranceListTypeToken(InsuranceFragment owner) {
        this.owner = owner;
    }
}
