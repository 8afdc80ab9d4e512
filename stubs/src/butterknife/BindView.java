// Stand-in for ButterKnife 8's @BindView (no one served ButterKnife version can stand in the build: the code uses both the 6.x and 8.x APIs, whose classes share names; see ButterKnife.java): marks a field bound by its X_ViewBinding class.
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
