// Stand-in for ButterKnife 8's Unbinder (the library can't be had): undoes what an X_ViewBinding did.
package butterknife;

public interface Unbinder {
    void unbind();

    /** Returned by ButterKnife.bind when the target class has no binding. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
