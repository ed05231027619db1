/*
 * Gson type token that captures List<MyCommisionBean>, used by handleQueryResult to parse the
 * unaudited commission array.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCommisionBean;

import java.util.List;

class CommisionListTypeToken extends TypeToken<List<MyCommisionBean>> {
    final CommisionFragment outer;

    CommisionListTypeToken(CommisionFragment fragment) {
        super();
        outer = fragment;
    }
}
