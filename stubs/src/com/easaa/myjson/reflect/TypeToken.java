// Stand-in for easaa's "myjson" TypeToken (a repackaged Gson that can't be had): an anonymous subclass
// (new TypeToken<X>(){}) captures X; getType() returns it as Gson's TypeToken gives it.
package com.easaa.myjson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken needs a type argument: new TypeToken<X>(){}");
        }
        Type captured = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        type = com.google.gson.reflect.TypeToken.get(captured).getType();
    }

    public final Type getType() {
        return type;
    }
}
