/*
 * Configures the process center REST client's JAX-RS application with no resource classes and a
 * single JSON provider. getSingletons builds a new set with a fresh JsonProvider on each call. The
 * provider reads and writes entities through the shared mapper from JsonUtil.getMapper(). It
 * accepts JSON media types, and when writing it leaves String and byte[] bodies to the runtime's
 * other providers.
 */
package com.ibm.bpm.processcenter.client;

import com.ibm.bpm.processcenter.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * The JAX-RS application of the process center REST client: it registers the provider that turns
 * the request and response entities (process center, subscription and snapshot objects) into JSON
 * and back.
 */
public class PCRestApp extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // No resource classes are registered; the application only supplies the provider below.
        return Collections.emptySet();
    }

    @Override
    public Set<Object> getSingletons() {
        Set<Object> singletons = new HashSet<Object>();
        singletons.add(new JsonProvider());
        return singletons;
    }

    /**
     * Reads and writes any entity as JSON through its bean properties.
     */
    @Provider
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public static class JsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

        /**
         * Reading accepts every Java type for a JSON media type, String included, unlike writing.
         */
        public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
            return isJson(mediaType);
        }

        public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
            return JsonUtil.getMapper().readValue(entityStream, type);
        }

        public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
            // Excluding String and byte[] lets the runtime write them as they are. Through the
            // mapper a String would come out as a quoted JSON string.
            return isJson(mediaType) && !String.class.equals(type) && !byte[].class.equals(type);
        }

        public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
            // Returning -1 tells JAX-RS the length is unknown, so the body is not measured before
            // writing.
            return -1;
        }

        public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
            JsonUtil.getMapper().writeValue(entityStream, t);
        }

        private static boolean isJson(MediaType mediaType) {
            return mediaType == null || mediaType.isWildcardType() || "json".equals(mediaType.getSubtype())
                    || mediaType.getSubtype().endsWith("+json");
        }
    }
}
