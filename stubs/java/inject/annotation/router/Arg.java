/* Stand-in for the annotations of the router/injection library behind the app's *Router classes (package inject.annotation, not served): only the members the app uses. */
package inject.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** A field set from a required (or, when optional, an optional) argument of the screen's Router. */
@Target(ElementType.FIELD)
public @interface Arg {

    boolean optional() default false;
}
