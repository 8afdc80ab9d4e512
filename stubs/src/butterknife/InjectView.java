// Stand-in for ButterKnife 6's @InjectView (the library can't be had): marks a field set by its X$$ViewInjector class.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
    /** View ID to which the field will be injected. */
    int value();
}
