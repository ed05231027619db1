/*
 * Subclasses Gson's TypeToken to keep the List<MyBankCardListBean> type at runtime for parsing a
 * JSON array into beans.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyBankCardListBean;

import java.util.List;

class MyBankCardTypeToken extends TypeToken<List<MyBankCardListBean>> {

    final MyBankCardActivity activity;

    MyBankCardTypeToken(MyBankCardActivity activity) {
        this.activity = activity;
    }
}
