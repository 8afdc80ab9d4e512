// Stand-in for ButterKnife's @OnClick (the library can't be had): marks a method wired as click listener by the binding class.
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
