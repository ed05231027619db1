/*
 * Gson type token that captures List<InsuranceListTypeBean>, so a JSON array can be parsed into
 * that generic list type.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.InsuranceListTypeBean;

import java.util.List;

class InsuranceListTypeToken extends TypeToken<List<InsuranceListTypeBean>> {

	final InsuranceActivity activity;

	InsuranceListTypeToken(InsuranceActivity activity) {
		this.activity = activity;
	}
}
