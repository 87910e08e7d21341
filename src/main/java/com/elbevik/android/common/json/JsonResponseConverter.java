/*
 * Converts a response body into an object of the target type with fastjson, using the config,
 * feature bitmask and extra features given at construction.
 */
package com.elbevik.android.common.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.androidnetworking.interfaces.Parser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

final class JsonResponseConverter<T> implements Parser<ResponseBody, T> {

	private static final Feature[] EMPTY_FILTERS = new Feature[0];

	private Type type;

	private ParserConfig config;

	private int parserFeature;

	private Feature[] filters;

	JsonResponseConverter(Type type, ParserConfig config, int parserFeature, Feature... filters) {
		this.type = type;
		this.config = config;

		this.parserFeature = parserFeature;

		this.filters = filters;
	}

	@Override
	public T convert(ResponseBody object) throws IOException {
		return parseBody(object);
	}

	/**
	 * Reads the whole body as a string and parses it. The body is closed in finally, so it is
	 * released even when reading or parsing throws. A null feature array is replaced by
	 * EMPTY_FILTERS.
	 */
	private T parseBody(ResponseBody value) throws IOException {
		try {
			return JSON.parseObject(value.string(), type, config, parserFeature,
					(filters == null) ? EMPTY_FILTERS : filters);
		} finally {
			value.close();
		}
	}
}
