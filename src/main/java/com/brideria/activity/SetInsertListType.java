/*
 * Gson TypeToken subclass that captures List<InsertInfo> so the element type is kept for
 * deserialization.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.InsertInfo;

import java.util.List;

class SetInsertListType extends TypeToken<List<InsertInfo>> {

    private SetInsertActivity activity;

    SetInsertListType(SetInsertActivity activity) {
        this.activity = activity;
    }

}
