/*
 * Marks classes or annotation types, is kept at runtime and is inherited by subclasses. Its value
 * text defaults to advice to use a real instance.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DoNotMock {
    String value() default "Create a real instance instead";
}
