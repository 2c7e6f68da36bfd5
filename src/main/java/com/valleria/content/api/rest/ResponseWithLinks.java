/*
 * Pairs a decoded response value with a map of named links; both are held in final public fields
 * and set through the constructor or the create factory.
 */
package com.valleria.content.api.rest;

import java.util.Map;

public class ResponseWithLinks<T> {
    public final T response;
    public final Map<String, String> links;

    public ResponseWithLinks(T response, Map<String, String> links) {
        this.response = response;
        this.links = links;
    }

    public static <T> ResponseWithLinks<T> create(T response, Map<String, String> links) {
        return new ResponseWithLinks<>(response, links);
    }
}
