// Stand-in for the support library's android.support.v7.widget.DefaultItemAnimator, written for
// this project. The stand-in RecyclerView does not animate, so this only marks the choice.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    public DefaultItemAnimator() {
    }
}
