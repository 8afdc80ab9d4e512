// Stand-in for ButterKnife 8's @BindView (the library can't be had): marks a field bound by its X_ViewBinding class.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    /** View ID to which the field will be bound. */
    int value();
}
