// Stand-in for ButterKnife 8's Unbinder (no one served ButterKnife version can stand in the build: the code uses both the 6.x and 8.x APIs, whose classes share names; see ButterKnife.java): undoes what an X_ViewBinding did.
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
