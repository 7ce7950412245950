/*
 * Contract for turning a response string into an instance of a requested class.
 */
package com.taldadex.sector.networks.okHttp.callback;

public interface IGenericsSerializator
{
    <T> T transform(String response, Class<T> classOfT);
}
