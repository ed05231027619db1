/*
 * Gson type token that captures List<BankInfoBean>, giving the full generic list type for parsing
 * JSON arrays.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.BankInfoBean;

import java.util.List;

class CheckBankCodeTypeToken extends TypeToken<List<BankInfoBean>> {
    final CheckBankCodeActivity activity;

    CheckBankCodeTypeToken(CheckBankCodeActivity activity) {
        this.activity = activity;
    }
}
