package com.elbevik.android.common.json;

import a.ab;

import com.alibaba.fastjson.a.d;
import com.alibaba.fastjson.a.m;
import com.androidnetworking.g.j;

import java.lang.reflect.Type;

public final class JsonConverterFactory extends j.a_2 {
	private m config = m.a();

	private int parserFeature = com.alibaba.fastjson.a_2.DEFAULT_PARSER_FEATURE;

	private d[] featureRules;

	@Override
	public j<ab, ?> a(Type type) {
		return new JsonResponseConverter<Object>(type, config, parserFeature, featureRules);
	}
}
