/*
 * Describes a generic type assembled at run time from a raw class, its type arguments and an owner
 * type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/** A ParameterizedType built at run time, e.g. BaseHttpResult&lt;List&lt;String&gt;&gt; for Gson. */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args, Type owner) {
        this.raw = raw;
        // Cloned here and in the getter, so outside arrays cannot change the stored arguments.
        this.args = args.clone();
        this.owner = owner;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }

    @Override
    public String toString() {
        // Raw List with the argument String gives java.util.List<class java.lang.String>.
        return raw.getName() + Arrays.toString(args).replace('[', '<').replace(']', '>');
    }
}
