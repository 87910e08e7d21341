package com.elbevik.android.common.json;

import a.ab;

import com.alibaba.fastjson.a.d;
import com.alibaba.fastjson.a.m;
import com.androidnetworking.g.j;

import java.io.EOFException;
import java.lang.reflect.Type;

final class JsonResponseConverter<T> implements j {

	private static final d[] EMPTY_FILTERS = new d[0];

	private Type type;

	private m config;

	private int parserFeature;

	private d[] filters;

	JsonResponseConverter(Type type, m config, int parserFeature, d... filters) {
		this.type = type;
		this.config = config;

		this.parserFeature = parserFeature;

		this.filters = filters;
	}

	@Override
	public Object a(Object object) throws EOFException {
		return parseBody((ab) object);
	}

	private T parseBody(ab value) throws EOFException {
		try {
			return com.alibaba.fastjson.a_2.parseObject(value.d(), type, config, parserFeature,
					(filters == null) ? EMPTY_FILTERS : filters);
		} finally {
			value.close();
		}
	}
}
