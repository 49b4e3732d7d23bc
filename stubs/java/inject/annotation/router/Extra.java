/* Stand-in for the annotations of the router/injection library behind the app's *Router classes (package inject.annotation, not served): only the members the app uses. */
package inject.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** A field set from an optional extra of the screen's Router, with its value when absent. */
@Target(ElementType.FIELD)
public @interface Extra {

    int defaultValue() default 0;
}
