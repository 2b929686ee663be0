/*
 * Its empty target list means it can appear only as an element value inside another annotation. It
 * is kept in class files only.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KotlinTarget(allowedTargets = {})
@Retention(RetentionPolicy.CLASS)
@Target({})
@KotlinRetention(BinaryKind.BINARY)
public @interface ForeignKeyRelation {
    Class<?> value();
    String entityColumn() default "";

    String parentColumn() default "";
}
