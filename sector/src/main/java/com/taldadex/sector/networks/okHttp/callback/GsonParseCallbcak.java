/*
 * Turns an OkHttp response body into the callback's type argument T. The body is read once as
 * UTF-8 text. It is returned unchanged when T is String, and otherwise decoded with Gson.
 */
package com.taldadex.sector.networks.okHttp.callback;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GsonParseCallbcak<T> extends Callback<T> {
    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = new String(response.body().bytes(), "UTF-8");
        Object bean = string;
        // T is read from the generic superclass of the runtime class, so that class must directly
        // extend GsonParseCallbcak with a concrete type argument, such as an anonymous subclass.
        Class cls= (Class<T>) ((ParameterizedType)(this.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        if (cls != String.class){
            Gson gson= new Gson();
             bean = gson.fromJson(string, cls);
        }
        return (T) bean;
    }
}
