/*
 * Gson type token whose subclass captures List<ProductListBean>, so getType() gives the list type
 * Gson needs to build product beans.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.ProductListBean;

import java.util.List;

class ProductTypeToken extends TypeToken<List<ProductListBean>> {
    final ProductListFragment outer;

    ProductTypeToken(ProductListFragment productListFragment) {
        outer = productListFragment;
    }
}
