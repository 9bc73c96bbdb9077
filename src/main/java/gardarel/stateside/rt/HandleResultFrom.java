package gardarel.stateside.rt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity method that receives the results of commands of the given type (or of its
 * subtypes). The method takes the result as its one parameter, or no parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HandleResultFrom {
    Class<?> value();
}
