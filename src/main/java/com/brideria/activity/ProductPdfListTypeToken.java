/*
 * Gson type token whose subclass captures List<ProductPdfbean>, so JSON arrays can be deserialized
 * into that generic list.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.ProductPdfbean;

import java.util.List;

class ProductPdfListTypeToken extends TypeToken<List<ProductPdfbean>> {
    final NewProductDetailActivity activity;

    ProductPdfListTypeToken(NewProductDetailActivity activity) {
        this.activity = activity;
    }
}
