package unnamed;

import androidx.annotation.RequiresOptIn;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the streaming MP3 player (Mp3NewPlayerThread), whose users opt in with androidx's {@code @OptIn}.
 */
@RequiresOptIn
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ExperimentalMarker {
}
