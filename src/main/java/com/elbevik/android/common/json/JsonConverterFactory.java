/*
 * Connects fastjson to the networking library's parsing: each responseBodyParser call returns a
 * JsonResponseConverter for the requested type, using the global parser config and fastjson's
 * default feature bitmask.
 */
package com.elbevik.android.common.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.androidnetworking.interfaces.Parser;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public final class JsonConverterFactory extends Parser.Factory {
	private ParserConfig config = ParserConfig.getGlobalInstance();

	private int parserFeature = JSON.DEFAULT_PARSER_FEATURE;

	/**
	 * Not assigned here, so it reaches the converter as null, and the converter then uses an empty
	 * feature array.
	 */
	private Feature[] featureRules;

	@Override
	public Parser<ResponseBody, ?> responseBodyParser(Type type) {
		return new JsonResponseConverter<Object>(type, config, parserFeature, featureRules);
	}
}
