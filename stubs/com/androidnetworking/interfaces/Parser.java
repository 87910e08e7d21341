// Stand-in for Fast Android Networking (not served). Turns a reply body into the type a request
// asks for; the app sets the factory (AndroidNetworking.setParserFactory).
package com.androidnetworking.interfaces;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface Parser<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        public abstract Parser<ResponseBody, ?> responseBodyParser(Type type);
    }
}
