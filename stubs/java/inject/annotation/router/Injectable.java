/* Stand-in for the annotations of the router/injection library behind the app's *Router classes (package inject.annotation, not served): only the members the app uses. */
package inject.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a screen whose arguments its Router injects (InjectUtils looks for it at run time). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Injectable {
}
