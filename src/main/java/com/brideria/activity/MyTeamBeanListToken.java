/*
 * Captures the generic type List<MyCustomBean> for Gson, which needs a TypeToken subclass to keep
 * the element type at runtime.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCustomBean;

import java.util.List;

class MyTeamBeanListToken extends TypeToken<List<MyCustomBean>> {
    final MyTeamActivity activity;

    MyTeamBeanListToken(MyTeamActivity myTeamActivity) {
        this.activity = myTeamActivity;
    }
}
