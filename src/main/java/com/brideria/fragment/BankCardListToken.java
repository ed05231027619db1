/*
 * Gson type token that lets a JSON array be read as a typed List<MyBankCardListBean>, holding the
 * requesting fragment.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyBankCardListBean;

import java.util.List;

class BankCardListToken extends TypeToken<List<MyBankCardListBean>> {

    final MyInfoFragment2 fragment;

    BankCardListToken(MyInfoFragment2 fragment) {
        super();
        this.fragment = fragment;
    }
}
