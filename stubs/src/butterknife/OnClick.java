// Stand-in for ButterKnife's @OnClick (no one served ButterKnife version can stand in the build: the code uses both the 6.x and 8.x APIs, whose classes share names; see ButterKnife.java): marks a method wired as click listener by the binding class.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    /** View IDs to which the method will be bound. */
    int[] value() default { android.view.View.NO_ID };
}
