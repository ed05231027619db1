/*
 * Gson type token that captures List<MyBankCardListBean>; subclassing TypeToken keeps the generic
 * element type, which erasure would drop, available to Gson.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyBankCardListBean;

import java.util.List;

class BankCardListTypeToken extends TypeToken<List<MyBankCardListBean>> {
    final HomeFragment outer;

    BankCardListTypeToken(HomeFragment fragment) {
        super();
        outer = fragment;
    }
}
