/*
 * Gson type token for List<CustomDetailBean>. The activity reference it keeps plays no part in the
 * captured type.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.CustomDetailBean;

import java.util.List;

class CustomHistoryTypeToken extends TypeToken<List<CustomDetailBean>> {
    final CustomHistoryRecordActivity activity;

    CustomHistoryTypeToken(CustomHistoryRecordActivity activity) {
        this.activity = activity;
    }
}
