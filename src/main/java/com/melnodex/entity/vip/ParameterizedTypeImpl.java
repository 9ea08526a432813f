/*
 * Minimal ParameterizedType built from a raw class and its type arguments. It lets Gson be given a
 * generic type such as VipJsonParser<PShowCars.RespData> at run time.
 */
package com.melnodex.entity.vip;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType
{
    
    final Class  raw;
    final Type[] args;
    
    ParameterizedTypeImpl( Class raw, Type[] args )
    {
        this.raw = raw;
        this.args = args;
    }
    
    @Override
    public Type[] getActualTypeArguments()
    {
        return args;
    }
    
    @Override
    public Type getOwnerType()
    {
        // A null owner marks the raw type as top-level rather than nested.
        return null;
    }
    
    @Override
    public Type getRawType()
    {
        return raw;
    }
}
