package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type with whether it could be converted to an explicit export.
 */
@Target({ ElementType.TYPE })
@KotlinTarget(allowedTargets = {
    RetentionTarget.CLASS
})
@Retention(RetentionPolicy.RUNTIME)
@MetadataMarker
public @interface ExplicitExportHint {
    boolean couldBeConvertedToExplicitExport();
}
